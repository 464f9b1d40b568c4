// Stand-in for the Android support library's AlertDialog: its Builder hands on to the platform's
// android.app.AlertDialog.Builder under the decompiled member names that the app calls.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        public Builder a(CharSequence title) {
            setTitle(title);
            return this;
        }

        public Builder a(int titleId) {
            setTitle(titleId);
            return this;
        }

        public Builder b(int messageId) {
            setMessage(messageId);
            return this;
        }

        public Builder b(View view) {
            setView(view);
            return this;
        }

        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
            return this;
        }

        public android.app.AlertDialog b() {
            return create();
        }
    }
}

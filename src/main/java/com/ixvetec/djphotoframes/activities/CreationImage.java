/*
 * Lists the files saved in the app-named folder on external storage and shows each one in a
 * scrolling list. Tapping a row opens ImageViewer, and each row has buttons to set the image as
 * wallpaper, share it or delete it. Calling setContentView in onCreate triggers onContentChanged,
 * which fills imagePaths and toggles the empty-state text before onCreate checks the list and
 * attaches the adapter. The adapter and its holders all read that one shared list by adapter
 * position. A delete removes the entry from the list and installs a fresh adapter so the rows
 * match the list again.
 */
package com.ixvetec.djphotoframes.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.image.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CreationImage extends AppCompatActivity {
	RecyclerView recyclerView;
	ArrayList<String> imagePaths;

	/**
	 * Builds the path list from the folder named after the app string; a missing folder or an I/O
	 * error makes listFiles return null, which yields an empty list rather than an exception.
	 */
	public ArrayList<String> listImageFiles() {
		ArrayList<String> files = new ArrayList<>();
		File f = new File(Environment.getExternalStorageDirectory(),getString(R.string.app_name));
		File[] flist = f.listFiles();

		if (flist == null) {
			return new ArrayList<>();
		} else {
			for (File file : flist) {
				// The temp folder is removed instead of being listed
				if (file.getPath().equals(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/temp")) {
					new File(file.getPath()).delete();
				} else {
					files.add(file.getPath());
				}
			}
		}
		// Reverses whatever order listFiles gave, so [a, b, c] becomes [c, b, a]; the file system
		// itself does not guarantee that order.
		Collections.reverse(files);
		return files;
	}

	/**
	 * Runs when setContentView installs the layout, so imagePaths is filled here before onCreate
	 * reads it; the no-image text is visible only when the list has zero entries.
	 */
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		TextView nofound = findViewById(R.id.no_img);
		imagePaths = listImageFiles();
		nofound.setVisibility(imagePaths.size() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.creation_image_layout);
		recyclerView = findViewById( R.id.recyclerCreation );
		// onContentChanged has already assigned a list that is never null, so after setContentView
		// this test takes the else branch.
		if (this.imagePaths == null) {
			AppUtils.getAppDirectory(this);
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(this));
			// A fixed size lets the RecyclerView skip re-measuring itself when the adapter
			// contents change.
			recyclerView.setHasFixedSize(true);
			recyclerView.setAdapter(new ImageAdapter());
		}
	}

	/**
	 * Reads imagePaths directly, so its item count and rows follow whatever that list holds at the
	 * moment it is asked.
	 */
	class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemCount() {
			return imagePaths.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createHolder(viewGroup, i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
			bindImage((ImageHolder) holder, i);
		}

		public void bindImage(ImageHolder imageHolder, int i) {
			// Picasso loads the file asynchronously and places it in the row's image view, using
			// the path at the bound position.
			Picasso.with(CreationImage.this).load("file:///" + imagePaths.get(i)).into(imageHolder.image);
		}

		public ImageHolder createHolder(ViewGroup viewGroup, int i) {
			return new ImageHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creation_row, viewGroup, false));
		}

		class ImageHolder extends RecyclerView.ViewHolder {
			ImageView deleteButton,setButton,shareButton;

			ImageView image;

			ImageHolder(View view) {
				super(view);
				image = view.findViewById(R.id.creationimg);
				setButton = view.findViewById(R.id.creationset);
				shareButton = view.findViewById(R.id.creationshare);
				deleteButton = view.findViewById(R.id.creationdelete);
				// getAdapterPosition is read at click time, so each listener acts on the row's
				// current position rather than the position it had when the holder was created.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(CreationImage.this, ImageViewer.class);
						intent.putExtra("POS", getAdapterPosition());
						// Passes the tapped position together with the whole path list, so the
						// viewer receives both.
						intent.putStringArrayListExtra("LIST", imagePaths);
						startActivity(intent);
					}
				});
				setButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppUtils.setAsWallpaper(CreationImage.this, imagePaths.get(getAdapterPosition()));
					}
				});
				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppUtils.shareImage(CreationImage.this, imagePaths.get(getAdapterPosition()), null, "image/*");
					}
				});
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(CreationImage.this).setTitle(R.string.app_name).setMessage(R.string.note_delete).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								try {
									// File.delete returns false instead of throwing when removal
									// fails, so that case shows the failure toast and returns
									// before the list is touched.
									if (!new File(imagePaths.get(getAdapterPosition())).delete()) {
										Toast.makeText(CreationImage.this, "Failed to Delete!", Toast.LENGTH_SHORT).show();
										return;
									}
									Toast.makeText(CreationImage.this, "Successfully Deleted!", Toast.LENGTH_SHORT).show();
									// Passes the removed path to AppUtils.scanMediaFile while the
									// entry is still present in the list.
									AppUtils.scanMediaFile(CreationImage.this, imagePaths.get(getAdapterPosition()));
									dialogInterface.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
									Toast.makeText(CreationImage.this, "Failed to Delete!", Toast.LENGTH_SHORT).show();
									return;
								}
									// Reached only after a successful delete; the entry is removed
									// by value, and a new adapter rebuilds every row so positions
									// match the shorter list.
									imagePaths.remove(imagePaths.get(getAdapterPosition()));
									recyclerView.setAdapter(new ImageAdapter());
								}
							}).setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						}).create().show();
					}
				});
			}
		}
	}
}

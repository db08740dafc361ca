/*
 * Shows every file of the DCIM/PNJ folder on external storage as a three-column grid of images,
 * built in code with no layout file, where each cell decodes its file from disk when the grid asks
 * for it.
 */
package com.solvono.tsixsix.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvono.tsixsix.base.BaseActivity;

import java.io.File;

public class CXLocalPhotoWallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listFiles gives null when the folder is missing or unreadable, and the adapter below
		// turns that into an empty array, so the grid then shows no cells.
		File[] photos = new File(Environment.getExternalStorageDirectory(), "DCIM/PNJ").listFiles();
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		// Resource id 0 is passed because getView is overridden and never inflates a layout.
		grid.setAdapter(new ArrayAdapter<File>(this, 0, photos == null ? new File[0] : photos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is built on every call and convertView is not reused; a file
				// that is not a readable image decodes to a null bitmap and leaves its cell empty.
				ImageView image = new ImageView(getContext());
				image.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
				return image;
			}
		});
		setContentView(grid);
	}
}

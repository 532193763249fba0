/*
 * Shows a grid of suit images from ImageAdapter and hands the tapped position back to the caller.
 */
package com.sysalin.magazinecelebrityphotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class SuitSelection extends Activity implements AdapterView.OnItemClickListener {

	GridView suitGrid;
	ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		suitGrid = (GridView) findViewById(R.id.suitgrid);
		adapter = new ImageAdapter(this);
		suitGrid.setAdapter(adapter);
		suitGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {

		Intent suit = new Intent();
		// The grid position goes back as the "suit" extra with RESULT_OK, and SuitCreator uses it
		// as its index into fxImages.
		suit.putExtra("suit", pos);
		setResult(RESULT_OK, suit);
		finish();
		
	}
}

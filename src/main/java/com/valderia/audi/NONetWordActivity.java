/*
 * Shows a screen whose single button restarts LoadingActivity with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes this activity, so the whole startup sequence runs again.
 */
package com.valderia.audi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class NONetWordActivity extends Activity{
	
	private Button btnRefNetWord;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_nonetword);
		// Must run before init, which attaches the listener to the button found here.
		findView();
		init();
	}

	
	private void init() {
		btnRefNetWord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NONetWordActivity.this,LoadingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				startActivity(intent);
				NONetWordActivity.this.finish();
			}
		});
	}

	private void findView() {
		btnRefNetWord = (Button) findViewById(R.id.btnRefNetWord);
	}
	
	
}

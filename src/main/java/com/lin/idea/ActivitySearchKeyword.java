/*
 * Shows a floating set of suggested keywords from a string array and redraws a random subset of
 * them whenever the phone is shaken. fillKeywords draws distinct random entries into the
 * KeywordsFlow, and onSensorChanged calls it again when the accelerometer reading changes fast
 * enough. Tapping a keyword or the find button opens ActivitySearch with that text and finishes
 * this screen. The accelerometer listener is registered in onCreate, dropped in onStop and
 * registered again in onRestart.
 */
package com.lin.idea;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lin.view.KeywordsFlow;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ActivitySearchKeyword extends Activity implements SensorListener,
		OnClickListener {
	private AutoCompleteTextView keywordInput;
	private Button searchButton;

	/**
	 * Latest accelerometer sample, taken at most once per 100 ms.
	 */
	private float lastX;
	private float lastY;
	private float lastZ;
	/**
	 * Sample from the previous accepted reading; the latest is compared against it to measure
	 * shake speed.
	 */
	private float prevX;
	private float prevY;
	private float prevZ;
	/**
	 * Time of the last accepted sample. It is 0 at start, so the first reading gets a huge
	 * interval and a speed near zero.
	 */
	private long lastShakeTime;
	String[] keywords;
	KeywordsFlow keywordsFlow;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_keywords);
		

		keywords = getResources().getStringArray(R.array.search_keywords);

		searchButton = (Button) findViewById(R.id.find);
		keywordInput = (AutoCompleteTextView) findViewById(R.id.inputText);
		keywordsFlow = (KeywordsFlow) findViewById(R.id.search);

		searchButton.setOnClickListener(this);

		keywordsFlow.setOnItemClickListener(this);

		TextView tipView = new TextView(this);
		tipView.setBackgroundResource(R.drawable.keyword_tip);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 20;
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addContentView(tipView, layoutParams);

		tipView.setOnClickListener(new KeywordTipClickListener(this));

		keywordsFlow.clearKeywords();
		// This first fill uses the count KeywordsFlow already holds, because the count is set to
		// half the array only afterwards.
		fillKeywords(keywordsFlow, keywords);
		keywordsFlow.showKeywords(2);

		// Every later refill draws half the array, so 20 keywords put 10 on screen.
		KeywordsFlow.keywordCount = keywords.length / 2;

		SensorManager sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorMgr.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
	}

	// The shake listener runs only while the screen is visible: onRestart registers it again
	// when a stopped screen comes back.
	@Override
	protected void onStop() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		((SensorManager) getSystemService(SENSOR_SERVICE)).registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	public void onClick(View v) {
		// The search button is checked first because a Button is also a TextView and would
		// otherwise match the keyword branch.
		if (v == searchButton) {
			keywordInput.getText().toString();
			Intent intent = new Intent(this, ActivitySearch.class);
			intent.putExtra("keyword", keywordInput.getText().toString());
			startActivity(intent);
			finish();
		} else if (v instanceof TextView) {// keyword tip
			String keyword = ((TextView) v).getText().toString();
			Intent intent = new Intent(this, ActivitySearch.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Picks KeywordsFlow.keywordCount distinct indexes; a repeated index undoes the step with i--
	 * and draws again. keywordCount must not exceed keywords.length, or the loop cannot find
	 * enough distinct indexes to finish.
	 */
	static void fillKeywords(KeywordsFlow keywordsFlow, String[] keywords) {
		Random random = new Random();
		Set set = new HashSet();
		for (int i = 0; i < KeywordsFlow.keywordCount; i++) {
			int index = random.nextInt(keywords.length);
			if (set.contains(index)) {
				i--;
			} else {
				set.add(index);
				keywordsFlow.addKeyword(keywords[index]);
			}
		}
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			long currentTime = System.currentTimeMillis();
			// Readings less than 100 ms after the last accepted one are dropped without touching
			// any state.
			if ((currentTime - lastShakeTime) > 100) {
				long diffTime = (currentTime - lastShakeTime);
				lastShakeTime = currentTime;
				lastX = values[0];
				lastY = values[1];
				lastZ = values[2];
				// Speed is the change in the summed axes per millisecond, times 10000. A change of
				// 20 over 150 ms gives about 1333, which is above 1000, so the keywords are
				// redrawn; a change of 15 gives exactly 1000 and does not.
				float speed = Math.abs(lastX + lastY + lastZ - prevX - prevY
						- prevZ)
						/ diffTime * 10000;
				if (speed > 1000) {
					keywordsFlow.clearKeywords();
					fillKeywords(keywordsFlow, keywords);
					keywordsFlow.showKeywords(2);
				}
				// The previous sample is updated whether or not a shake was detected.
				prevX = lastX;
				prevY = lastY;
				prevZ = lastZ;
			}

		}
	}
}

/*
 * Theme picker screen where taps on swatches set the main background, the navigation bar and the
 * card background. Each tap maps a view id to an index into the matching ThemeConstants array. The
 * matching apply method paints the preview view and records the index in userSession. On open, the
 * stored main and nav themes are re-applied.
 */
package com.lin.idea;

import android.view.View;
import android.widget.Toast;

import com.lin.idea.base.BaseActivity2;
import com.lin.util.ThemeConstants;

public class ActivityTheme extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Drawable resource arrays from ThemeConstants; each index the apply methods receive must lie
	 * within the matching array.
	 */
	private int[] mainThemes;
	private int[] navThemes;
	private int[] cardThemes;

	@Override
	public final void initView() {
		setContentView(R.layout.setting);
		
		this.findViewById(R.id.st_t_white).setOnClickListener(this);
		this.findViewById(R.id.st_tm_white).setOnClickListener(this);
		this.findViewById(R.id.st_tm_lem).setOnClickListener(this);
		this.findViewById(R.id.st_tm_green).setOnClickListener(this);
		this.findViewById(R.id.st_tm_melon).setOnClickListener(this);
		this.findViewById(R.id.st_tm_reseda).setOnClickListener(this);
		this.findViewById(R.id.st_tm_sea).setOnClickListener(this);
		this.findViewById(R.id.st_tm_baby).setOnClickListener(this);
		this.findViewById(R.id.st_tm_cream).setOnClickListener(this);
		this.findViewById(R.id.st_tm_spinach).setOnClickListener(this);
		this.findViewById(R.id.st_tn_cream).setOnClickListener(this);
		this.findViewById(R.id.st_tn_black1).setOnClickListener(this);
		this.findViewById(R.id.st_tn_black5).setOnClickListener(this);
		this.findViewById(R.id.st_tn_grey1).setOnClickListener(this);
		this.findViewById(R.id.st_tn_green).setOnClickListener(this);
		this.findViewById(R.id.st_tn_pink).setOnClickListener(this);
		this.findViewById(R.id.st_tn_melon).setOnClickListener(this);
		this.findViewById(R.id.st_tn_sea).setOnClickListener(this);
		this.findViewById(R.id.st_tb_cream).setOnClickListener(this);
		this.findViewById(R.id.st_tb_sky).setOnClickListener(this);
		this.findViewById(R.id.st_tb_confitebull).setOnClickListener(this);
		this.findViewById(R.id.st_tb_pink).setOnClickListener(this);
		this.findViewById(R.id.st_tb_galaxy).setOnClickListener(this);

	}

	@Override
	public final void initListener() {

	}

	@Override
	public final void initData() {
		// LoadingDialog sets up the title bar with the theme-apply string.
		new LoadingDialog().initTitleRes(R.string.theme_apply, this, 1, true);
		mainThemes = ThemeConstants.mainThemes;
		navThemes =  ThemeConstants.navThemes;
		cardThemes = ThemeConstants.cardThemes;
				
		// Only the stored main and nav themes are restored when the screen opens. applyMainTheme
		// clears the night flag, so it is read first and kept.
		boolean nightTheme = userSession.isNightTheme();
		this.applyMainTheme(userSession.getMainTheme());
		this.applyNavTheme(userSession.getNavTheme());
		if(nightTheme){
			 userSession.setNightTheme(true);
			 Toast.makeText(this, R.string.s_notNightTheme, 300).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Main swatches map to indices 0–9, nav swatches to 0–7, and card swatches to 0–4.
		// Example: st_tm_sea applies mainThemes[6] and stores 6.
		switch (v.getId()) {
		case R.id.st_t_white:
			this.applyMainTheme(0);
			break;
		case R.id.st_tm_white:
			this.applyMainTheme(1);
			break;
		case R.id.st_tm_lem:
			this.applyMainTheme(2);
			break;
		case R.id.st_tm_green:
			this.applyMainTheme(3);
			break;
		case R.id.st_tm_melon:
			this.applyMainTheme(4);
			break;
		case R.id.st_tm_reseda:
			this.applyMainTheme(5);
			break;
		case R.id.st_tm_sea:
			this.applyMainTheme(6);
			break;
		case R.id.st_tm_baby:
			this.applyMainTheme(7);
			break;
		case R.id.st_tm_cream:
			this.applyMainTheme(8);
			break;
		case R.id.st_tm_spinach:
			this.applyMainTheme(9);
			break;
		case R.id.st_tn_cream:
			this.applyNavTheme(0);
			break;
		case R.id.st_tn_black1:
			this.applyNavTheme(1);
			break;
		case R.id.st_tn_black5:
			this.applyNavTheme(2);
			break;
		case R.id.st_tn_grey1:
			this.applyNavTheme(3);
			break;
		case R.id.st_tn_green:
			this.applyNavTheme(4);
			break;
		case R.id.st_tn_pink:
			this.applyNavTheme(5);
			break;
		case R.id.st_tn_melon:
			this.applyNavTheme(6);
			break;
		case R.id.st_tn_sea:
			this.applyNavTheme(7);
			break;
		case R.id.st_tb_cream:
			this.applyCardTheme(0);
			break;
		case R.id.st_tb_sky:
			this.applyCardTheme(1);
			break;
		case R.id.st_tb_confitebull:
			this.applyCardTheme(2);
			break;
		case R.id.st_tb_pink:
			this.applyCardTheme(3);
			break;
		case R.id.st_tb_galaxy:
			this.applyCardTheme(4);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Choosing any main theme turns the night theme off before the index is stored.
	 */
	private void applyMainTheme(int which){
		this.findViewById(R.id.root).setBackgroundResource(mainThemes[which]);
		userSession.setNightTheme(false);
		userSession.setMainTheme(which);
	}
	
	/**
	 * Unlike applyMainTheme, this leaves the night flag untouched.
	 */
	private void applyNavTheme(int which){
		this.findViewById(R.id.navTheme).setBackgroundResource(navThemes[which]);
		userSession.setNavTheme(which);
	}
	
	/**
	 * The card index is stored but is not re-applied when the screen opens.
	 */
	private void applyCardTheme(int which){
		this.findViewById(R.id.theme_card).setBackgroundResource(cardThemes[which]);
		userSession.setCardTheme(which);
	}
	
}

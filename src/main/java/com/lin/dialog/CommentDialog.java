/*
 * Dialog for writing a comment on one Awkward item: an EditText, a grid of emoji below it, two
 * tabs that swap the grid's picture set, and a send button. Sending passes the trimmed text and
 * the session's user id to ApiHelper.sendReply and closes the dialog. Text that ApiHelper later
 * hands to onTextResult becomes a Comment for the current user and is added to the shared list
 * loader. EmojiItemClickListener and FocusRunnable reach into the package-visible input and
 * inputMethodManager fields.
 */
package com.lin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lin.R;
import com.lin.adapter.ImageGridAdapter;
import com.lin.data.BaseListLoaderData;
import com.lin.entity.Awkward;
import com.lin.entity.Comment;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;
import com.lin.social.TextResultListener;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;
import com.lin.utils.DisplayUtils;
import com.lin.utils.EmojiResourceMap;

public final class CommentDialog extends TimedDialogFragment
		implements OnClickListener, TextResultListener {
	private GridView emojiGrid;

	EditText input;

	InputMethodManager inputMethodManager;

	private ApiHelper apiHelper;

	private BaseListLoaderData<Comment> loader;

	private Button tabEmoji, tabSticker;

	private Awkward awkward;

	/**
	 * The ApiHelper made here is bound to the given fragment and reports its text results back to
	 * this dialog.
	 */
	public CommentDialog(BaseFragment fragment, Awkward awkward
			, BaseListLoaderData<Comment> loader) {
		this.apiHelper = new ApiHelper(fragment);
		this.awkward = awkward;
		this.apiHelper.setTextListener(this);
		this.loader = loader;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_comment, null, false);

		emojiGrid = (GridView) dialogView.findViewById(R.id.emojiGrid);
		input = (EditText) dialogView.findViewById(R.id.input);

		tabEmoji = (Button) dialogView.findViewById(R.id.tabEmoji);
		tabSticker = (Button) dialogView.findViewById(R.id.tabSticker);

		dialogView.findViewById(R.id.send).setOnClickListener(this);
		dialogView.findViewById(R.id.tabEmoji).setOnClickListener(this);
		dialogView.findViewById(R.id.tabSticker).setOnClickListener(this);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		// The first tab is shown as selected with its picture set, matching what a tap on tabEmoji
		// does.
		showEmojiGrid(EmojiResourceMap.stickerNames);

		tabEmoji.setSelected(true);
		tabSticker.setSelected(false);

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// 延迟弹出键盘
		input.post(new FocusRunnable(this));

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// Dialog width is the screen width less 20 dp, as converted by DisplayUtils.dpToPx.
		wl.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(getActivity(), 20);
		dialog.getWindow().setAttributes(wl);

		return dialog;
	}

	private void showEmojiGrid(SparseArray<String> emojis) {
		ImageGridAdapter adapter = new ImageGridAdapter(getActivity(), emojis);
		emojiGrid.setAdapter(adapter);
		emojiGrid.setOnItemClickListener(new EmojiItemClickListener(this, emojis));
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tabEmoji:
			tabEmoji.setSelected(true);
			tabSticker.setSelected(false);

			showEmojiGrid(EmojiResourceMap.stickerNames);
			break;
		case R.id.tabSticker:
			tabEmoji.setSelected(false);
			tabSticker.setSelected(true);

			showEmojiGrid(EmojiResourceMap.extraStickerNames);
			break;
		case R.id.send:
			String content = input.getText().toString().trim();
			// Blank or whitespace-only input shows a hint and keeps the dialog open.
			if (content.length() == 0) {
				if (DataUtils.checkActivity(getActivity())) {
					Toast.makeText(getActivity(), R.string.input_null_alert, 500).show();
				}
				break;
			} else {
				CookieData session = SessionManager.getInstance(getActivity()).getSession();
				// With no stored session nothing is sent and the dialog stays open.
				if (session != null) {
					apiHelper.sendReply(session.userId, String.valueOf(awkward.id), content);
					// The keyboard is hidden before dismiss, while the input still has a window
					// token.
					inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
					dismiss();
				}
			}
		default:
			break;
		}
	}

	@Override
	public final void onTextResult(String text) {
		User user = SessionManager.getInstance(getActivity()).getUser(getActivity());
		if (user != null) {
			Comment comment = new Comment();
			comment.content = text;
			// user.userId is a String parsed here; a non-numeric id throws NumberFormatException.
			comment.userId = Integer.valueOf(user.userId);
			comment.niceName = user.niceName;
			comment.icon = user.icon;

			// pageSize is raised by one before the new comment is appended to the loader's list.
			loader.getLoaderModel().pageSize++;
			loader.addItem(comment);
		}
	}
}

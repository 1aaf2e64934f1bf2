/*
 * Inserts the tapped emoji into CommentDialog's input at the cursor, as an image span built from
 * the bracketed name.
 */
package com.lin.dialog;

import android.text.SpannableString;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lin.social.ApiHelper;
import com.lin.utils.DisplayUtils;

final class EmojiItemClickListener implements OnItemClickListener {
	private final SparseArray<String> emojis;

	private CommentDialog owner;

	EmojiItemClickListener(CommentDialog owner, SparseArray<String> emojis) {
		this.owner = owner;
		this.emojis = emojis;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent
			, View view, int position, long id) {
		// The position is an index into the array, not a key, so keyAt gives the key for the
		// tapped cell.
		int key = emojis.keyAt(position);
		String emojiName = emojis.get(key);

		String currentText = owner.input.getText().toString();

		// The 140 limit counts the name without its brackets: 100 chars of text and the name smile
		// give 105, so [smile] is inserted.
		if (currentText.length() + emojiName.length() <= 140) {
			SpannableString emoji = ApiHelper.buildEmojiText("[" + emojiName + "]"
					, owner.getResources(), DisplayUtils.dpToPx(owner.getActivity(), 20));

			int index = owner.input.getSelectionStart();
			owner.input.getText().insert(index, emoji);
		}
	}

}

/*
 * Builds one book page as a RelativeLayout of absolutely placed views, with the page chosen by the
 * index stored in the fragment's arguments. onCreateView walks the page's elements for the
 * activity's current language and makes one view for each element according to its kind. Each view
 * is placed at its element's position and size, multiplied by the book's scale factor. Elements of
 * any other asset type get no view.
 */
package com.welbebex.android.qbook.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welbebex.android.qbook.DFS0001.R;
import com.welbebex.android.qbook.QBookApplication;
import com.welbebex.android.qbook.activities.FullScreenVideoActivity;

import com.welbebex.android.qbook.activities.QbookMainActivity;
import com.welbebex.android.qbook.content.Asset;
import com.welbebex.android.qbook.content.Element;
import com.welbebex.android.qbook.content.Page;
import com.welbebex.android.qbook.content.ParagraphAttribute;
import com.welbebex.android.qbook.content.TextAttribute;

import java.util.List;

/**
 * A page of the book: its elements' images, texts, text boxes and videos at their places, in the reader's
 * language. What the reader types in a text box is kept as the "Textbox-<element id>" preference.
 */
public class PageFragment extends Fragment {
    private static final String PAGE_INDEX = "pageIndex";

    /**
     * The page index goes into the arguments bundle rather than a field, so the fragment still
     * finds its page when the system recreates it.
     */
    public static PageFragment newInstance(int pageIndex) {
        PageFragment f = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_INDEX, pageIndex);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast means this fragment works only when hosted by QbookMainActivity, which supplies
        // the book and the current language.
        QbookMainActivity activity = (QbookMainActivity) getActivity();
        Page page = activity.getBook().getPages().get(getArguments().getInt(PAGE_INDEX));
        double scaleFactor = page.getBook().getScaleFactor();
        RelativeLayout layout = new RelativeLayout(activity);
        for (Element element : page.getElements(activity.getCurrentLanguage())) {
            Asset asset = element.getAsset();
            View view;
            // The element type is checked before the asset type, so a text box is made even when
            // its asset is an image or text.
            if ("textbox".equals(element.getType())) {
                view = createTextBox(element);
            } else if (asset.getType().startsWith("image")) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageBitmap(asset.getBitmap());
                view = imageView;
            } else if (asset.getType().startsWith("text")) {
                view = createTextView(asset, scaleFactor);
            } else if (asset.getType().startsWith("video")) {
                view = createVideoView(asset);
            } else {
                continue;
            }
            // Sizes and margins are design units times the scale factor, cut down to whole pixels.
            // An element 200 wide at x 75 with a scale of 1.5 gets a width of 300 and a left
            // margin of 112.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (element.getWidth() * scaleFactor),
                    (int) (element.getHeight() * scaleFactor));
            lp.leftMargin = (int) (element.getX() * scaleFactor);
            lp.topMargin = (int) (element.getY() * scaleFactor);
            layout.addView(view, lp);
        }
        return layout;
    }

    /**
     * The inline player of a video; it is the application's current player, so the full-screen
     * video can hand its position back to it.
     */
    private PlayerView createVideoView(final Asset asset) {
        final SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(getActivity());
        player.prepare(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "QBook")))
                .createMediaSource(Uri.parse("asset:///" + asset.getFilename().toLowerCase())));
        ((QBookApplication) getActivity().getApplication()).CurrentVideoPlayer = player;
        // The application field set just above holds one player, so on a page with several videos
        // the last one built is the one registered.
        PlayerView playerView = new PlayerView(getActivity(), null);
        playerView.setPlayer(player);
        playerView.findViewById(R.id.exo_fullscreen_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FullScreenVideoActivity.class);
                intent.putExtra("VideoFile", asset.getFilename());
                // The window index and content position travel with the file name, so the
                // full-screen activity can start where the inline player is.
                intent.putExtra("mResumeWindow", player.getCurrentWindowIndex());
                intent.putExtra("mResumePosition", player.getContentPosition());
                startActivity(intent);
            }
        });
        return playerView;
    }

    private EditText createTextBox(Element element) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final String key = "Textbox-" + element.getId();
        EditText editText = new EditText(getActivity());
        editText.setHint(element.getAsset().getText());
        // The saved text is set before the watcher is added, so restoring it does not write the
        // same value back. When nothing is saved yet, the box is empty and shows the hint.
        editText.setText(prefs.getString(key, ""));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit saves the whole text under the element's key; apply writes
                // asynchronously, so typing does not wait on storage.
                prefs.edit().putString(key, s.toString()).apply();
            }
        });
        return editText;
    }

    private TextView createTextView(Asset asset, double scaleFactor) {
        TextView textView = new TextView(getActivity());
        String text = asset.getText();
        SpannableString s = new SpannableString(text);
        List<TextAttribute> textAttributes = asset.getTextAttributes(0);
        for (TextAttribute t : textAttributes) {
            // Offsets are clamped to the text length so a run that reaches past the end still
            // fits: in a text of 10 characters, a run from 8 to 15 becomes 8 to 10.
            int start = Math.min(t.getStartOffset(), text.length());
            int end = Math.min(t.getEndOffset(), text.length());
            // The colour string goes through Color.parseColor, which throws
            // IllegalArgumentException on a string it cannot parse.
            s.setSpan(new AbsoluteSizeSpan((int) (t.getFontSize() * scaleFactor)), start, end, 0);
            if (t.getColorForeground() != null)
                s.setSpan(new ForegroundColorSpan(Color.parseColor(t.getColorForeground())), start, end, 0);
        }
        // The whole view takes the typeface of the first run only; later runs change size and
        // colour but not the font.
        if (!textAttributes.isEmpty())
            textView.setTypeface(textAttributes.get(0).getFont().getTypeface());
        List<ParagraphAttribute> paragraphAttributes = asset.getParagraphAttributes();
        if (!paragraphAttributes.isEmpty()) {
            // Only the first paragraph attribute is applied, to the whole view. Its indents and
            // space before become padding, and justify 1 centres the text, 2 aligns it to the end
            // and any other value to the start.
            ParagraphAttribute p = paragraphAttributes.get(0);
            textView.setPadding((int) (p.getLeftIndent() * scaleFactor), (int) (p.getSpaceBefore() * scaleFactor),
                    (int) (p.getRightIndent() * scaleFactor), 0);
            textView.setGravity(p.getJustify() == 1 ? Gravity.CENTER_HORIZONTAL : p.getJustify() == 2 ? Gravity.END : Gravity.START);
        }
        textView.setText(s);
        return textView;
    }
}

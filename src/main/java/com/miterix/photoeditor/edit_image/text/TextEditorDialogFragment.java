/*
 * Shown through the static show, which adds a new fragment under TAG and returns it so the caller
 * can attach a TextEditor. The layout is inflated in onCreateView, wired up in onViewCreated and
 * widened in onStart. Five swatches each set both the chosen colour and the field's text colour;
 * Done hands over the text, that colour and the default typeface.
 */
package com.miterix.photoeditor.edit_image.text;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.miterix.photoeditor.R;

/**
 * Asks for a line of text and its colour. Done with some text reports it through TextEditor;
 * Done with no text just closes.
 */
public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();

    private TextEditor mTextEditor;
    /**
     * Starts as black, so Done without a swatch tap reports Color.BLACK.
     */
    private int mColorCode = Color.BLACK;

    public interface TextEditor {
        void onDone(String inputText, int colorCode, Typeface mTypeface);
    }

    public static TextEditorDialogFragment show(AppCompatActivity activity) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    /**
     * Can be called right after show, because the fragment manager builds the view later; with no
     * listener set, Done only closes the dialog.
     */
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_text_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText editText = view.findViewById(R.id.add_text_edit_text);
        editText.setTextColor(mColorCode);

        // The two arrays pair by index: colorViews[i] gets colors[i], so both must keep the same
        // length and order; e.g. a tap on color_green sets Color.GREEN.
        int[] colorViews = {R.id.color_black, R.id.color_red, R.id.color_green,
                R.id.color_blue, R.id.color_yellow};
        int[] colors = {Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < colorViews.length; i++) {
            int color = colors[i];
            view.findViewById(colorViews[i]).setOnClickListener(v -> {
                mColorCode = color;
                editText.setTextColor(color);
            });
        }

        view.findViewById(R.id.add_text_done_tv).setOnClickListener(v -> {
            String inputText = editText.getText().toString();
            // Empty text never reaches the listener, but text made only of spaces does, since
            // isEmpty counts spaces as characters.
            if (!inputText.isEmpty() && mTextEditor != null) {
                mTextEditor.onDone(inputText, mColorCode, Typeface.DEFAULT);
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog spans the screen width so the text field has room.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * One-shot layout listener that splits text across two views. After the first layout it
 * unregisters itself. If textView fits within maxLines, it is fixed at maxLines and overflowView
 * is hidden. Otherwise textView keeps maxLines-1 lines and overflowView gets the rest.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public final class CollapseLinesListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView textView;
    final int maxLines;
    final TextView overflowView;

    public CollapseLinesListener(TextView textView, int maxLines, TextView overflowView) {
        this.textView = textView;
        this.maxLines = maxLines;
        this.overflowView = overflowView;
    }

    @Override
    public void onGlobalLayout() {
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (textView.getLineCount() <= maxLines) {
            textView.setLines(maxLines);
            overflowView.setVisibility(View.GONE);
        } else {
            // Example: with maxLines 3 and five laid-out lines, the overflow starts at line index
            // 2, so textView shows two lines and overflowView shows the last three.
            int offset = textView.getLayout().getLineStart(maxLines - 1);
            String overflowText = textView.getText().toString().substring(offset);
            overflowView.setText(overflowText);
            textView.setLines(maxLines - 1);
            overflowView.setVisibility(View.VISIBLE);
        }
    }
}

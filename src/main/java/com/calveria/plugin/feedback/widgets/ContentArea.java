/*
 * Binds the text and up to six pictures of one feedback request into a reused row view. The
 * constructor finds the views once, wires text clicks and the copy long-press, and sizes every
 * grid cell to a pxImageWidth square. setData then sets the text, the visibility and the image
 * loads. showImage gives each shown picture its click listener and URL tag.
 */
package com.calveria.plugin.feedback.widgets;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calveria.common.bean.AdviceRequestBean;
import com.calveria.common.utils.ImageLoadTool;
import com.calveria.common.utils.StringUtils;
import com.calveria.plugin.feedback.R;
import com.calveria.plugin.feedback.constants.Constants;
import com.calveria.plugin.feedback.utils.DialogCopy;
import com.calveria.plugin.feedback.utils.Global;
import com.calveria.plugin.feedback.utils.LongClickLinkMovementMethod;

import java.util.List;

/**
 * Text and pictures of one feedback row. One picture shows alone in imageSingle; more fill the
 * two rows of three (image0..image5), each cell pxImageWidth square.
 */
public class ContentArea {

    private static final int[] IMAGE_IDS = new int[]{
            R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5,
    };

    private final TextView content;
    private final ImageView imageSingle;
    private final View imagesLayout0;
    private final View imagesLayout1;
    /**
     * Filled in IMAGE_IDS order; imagesLayout1 is shown only when a fourth picture exists.
     */
    private final ImageView[] images = new ImageView[IMAGE_IDS.length];
    private final View.OnClickListener onClickImage;
    private final Html.ImageGetter imageGetter;

    public ContentArea(View convertView, View.OnClickListener onClickContent, View.OnClickListener onClickImage,
                       Html.ImageGetter imageGetter, int pxImageWidth) {
        this.onClickImage = onClickImage;
        this.imageGetter = imageGetter;
        content = convertView.findViewById(R.id.content);
        content.setMovementMethod(LongClickLinkMovementMethod.getInstance());
        content.setOnClickListener(onClickContent);
        content.setOnLongClickListener(DialogCopy.getInstance());
        imageSingle = convertView.findViewById(R.id.imageSingle);
        imagesLayout0 = convertView.findViewById(R.id.imagesLayout0);
        imagesLayout1 = convertView.findViewById(R.id.imagesLayout1);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            images[i] = convertView.findViewById(IMAGE_IDS[i]);
            ViewGroup.LayoutParams lp = images[i].getLayoutParams();
            lp.width = pxImageWidth;
            lp.height = pxImageWidth;
            images[i].setLayoutParams(lp);
        }
    }

    public void setData(AdviceRequestBean data) {
        String text = StringUtils.toString(data.getRemark());
        content.setTag(Constants.TAG_COMMENT_TEXT, text);
        content.setText(Global.changeHyperlinkColor(text, imageGetter, Global.tagHandler));
        // A blank remark hides the text view, so no empty line takes space in the row.
        content.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);

        List<String> pics = data.getPics();
        // Pictures beyond six are dropped: nine URLs give a count of 6. A null list gives 0, which
        // hides both grid rows and the single image.
        int count = pics == null ? 0 : Math.min(pics.size(), IMAGE_IDS.length);
        // A lone picture uses imageSingle instead of a grid cell, and both grid rows are hidden.
        if (count == 1) {
            showImage(imageSingle, pics.get(0));
            imagesLayout0.setVisibility(View.GONE);
            imagesLayout1.setVisibility(View.GONE);
            return;
        }
        imageSingle.setVisibility(View.GONE);
        // Example: a count of 4 shows both rows, loads cells 0-3 and leaves cells 4 and 5
        // invisible.
        imagesLayout0.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        imagesLayout1.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            if (i < count) {
                showImage(images[i], pics.get(i));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space in its row and hides any
                // picture left from an earlier bind.
                images[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showImage(ImageView view, String url) {
        // Set on every call because this view may have been hidden by an earlier bind of the
        // reused row.
        view.setVisibility(View.VISIBLE);
        // The image click listener opens the picture found in the view's tag.
        view.setTag(url);
        view.setOnClickListener(onClickImage);
        ImageLoadTool.loadImage(view, url);
    }
}

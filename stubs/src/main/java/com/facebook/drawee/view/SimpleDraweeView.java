// Stand-in for the image library's image view, written from ForumAccountFragment's calls.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

public class SimpleDraweeView extends ImageView {
    private PipelineDraweeControllerBuilder.Controller controller;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PipelineDraweeControllerBuilder.Controller getController() {
        return controller;
    }

    /** Shows the image that the controller's request names. */
    public void setController(PipelineDraweeControllerBuilder.Controller controller) {
        this.controller = controller;
        if (controller.request.uri != null) {
            setImageURI(controller.request.uri);
        } else {
            setImageResource(controller.request.resId);
        }
    }
}

// Stand-in for the image library's controller builder, written from ForumAccountFragment's calls.
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class PipelineDraweeControllerBuilder {
    private ImageRequestBuilder request;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequestBuilder request) {
        this.request = request;
        return this;
    }

    /** The library's option; nothing here depends on it. */
    public PipelineDraweeControllerBuilder a(boolean option) {
        return this;
    }

    /** The controller to reuse; this stand-in builds a new one each time. */
    public PipelineDraweeControllerBuilder setOldController(Controller oldController) {
        return this;
    }

    public Controller build() {
        return new Controller(request);
    }

    public static final class Controller {
        public final ImageRequestBuilder request;

        Controller(ImageRequestBuilder request) {
            this.request = request;
        }
    }
}

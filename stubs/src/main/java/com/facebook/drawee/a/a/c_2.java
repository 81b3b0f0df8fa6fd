// Stand-in for the image library's controller builder, written from ForumAccountFragment's calls.
package com.facebook.drawee.a.a;

import com.facebook.imagepipeline.l.b_2;

public final class c_2 {
    private b_2 request;

    public c_2 a(b_2 request) {
        this.request = request;
        return this;
    }

    /** The library's option; nothing here depends on it. */
    public c_2 a(boolean option) {
        return this;
    }

    /** The controller to reuse; this stand-in builds a new one each time. */
    public c_2 a(Controller oldController) {
        return this;
    }

    public Controller c() {
        return new Controller(request);
    }

    public static final class Controller {
        public final b_2 request;

        Controller(b_2 request) {
            this.request = request;
        }
    }
}

// Stand-in for the image loader SDK's request builder base: the URL, placeholder and error images and
// an optional transformation; subclasses fetch the image or put it into an ImageView.
package com.taobao.phenix.intf;

import android.widget.ImageView;

public abstract class AbsPhenixCreator {

    protected final Phenix phenix;
    protected String Url;
    protected int placeholderResId;
    protected int errorResId;
    public IBitmapTransformation transformation;

    public AbsPhenixCreator(Phenix phenix, String url) {
        this.phenix = phenix;
        this.Url = url;
    }

    public String url() {
        return Url;
    }

    public abstract PhenixTicket fetch();

    public abstract PhenixTicket into(ImageView view);
}

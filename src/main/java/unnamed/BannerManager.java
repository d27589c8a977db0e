/*
 * Process-wide singleton that holds the latest ActsOutput. When one is set, showBanner builds a
 * fresh BannerController to show its title and action link in the given root. Until setActsOutput
 * receives a non-null value, showBanner does nothing.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.tongcheng.datalogic.ActsOutput;

public class BannerManager {
    private static BannerManager instance = new BannerManager();
    private ActsOutput actsOutput;
    
    public static BannerManager getInstance(){
        return instance;
    }
    
    private BannerManager() {}
    
    public void setActsOutput(ActsOutput actsOutput) {
        this.actsOutput = actsOutput;
    }
    
    public void showBanner(Context context, ViewGroup rootView) {
        if(actsOutput != null){
            BannerController controller = new BannerController(context, rootView);
            controller.showBanner(actsOutput.getTitle(), actsOutput.getActionLink());
        }
    }
}

/*
 * Holds one column of SKU property values together with its position, as built by
 * SkuUtils.parseSkuList.
 */
package unnamed;

import com.taobao.tongcheng.takeout.datalogic.SkuContainer;

import java.util.ArrayList;

public class SkuColumn {

    /**
     * Zero-based column index, which parseSkuList sets to 0, 1 or 2.
     */
    private int position;

    /**
     * 单栏的 SKU 集合
     */
    private ArrayList<SkuContainer> containers;

    public SkuColumn() {
    }

    public SkuColumn(int skuPosition, ArrayList<SkuContainer> skuContainerList) {
        this.position = skuPosition;
        this.containers = skuContainerList;
    }

    public ArrayList<SkuContainer> getContainers() {
        return this.containers;
    }

}

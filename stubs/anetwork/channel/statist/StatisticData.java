// Stand-in for the network SDK's per-request statistics record: named values.
package anetwork.channel.statist;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticData implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void put(String name, String value) {
        values.put(name, value);
    }

    public String get(String name) {
        return values.get(name);
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "StatisticData" + values;
    }
}

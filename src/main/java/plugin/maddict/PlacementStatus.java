package plugin.maddict;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The state of each interstitial site id. Only one site loads at a time, since AdMarvel's
 * callbacks do not say which request they answer.
 */
public class PlacementStatus {
    public enum Status { LOADING, LOADED, SHOWING, PURGED }

    /**
     * The last site set loading, which a failure is charged to when no site is loading.
     */
    public static String anyPlacement;

    private static final PlacementStatus instance = new PlacementStatus();

    private final Map<String, Status> statuses = new LinkedHashMap<String, Status>();

    public static PlacementStatus getInstance() {
        return instance;
    }

    public void setStatus(String siteId, Status status) {
        statuses.put(siteId, status);
        if (status == Status.LOADING) {
            anyPlacement = siteId;
        }
    }

    public String getFirstLoading() {
        return getFirst(Status.LOADING);
    }

    public String getFirstShowing() {
        return getFirst(Status.SHOWING);
    }

    private String getFirst(Status status) {
        for (Map.Entry<String, Status> entry : statuses.entrySet()) {
            if (entry.getValue() == status) {
                return entry.getKey();
            }
        }
        return null;
    }

    public boolean canLoad(String siteId) {
        String loading = getFirstLoading();
        return loading == null || loading.equals(siteId);
    }

    public boolean canShow(String siteId) {
        return statuses.get(siteId) == Status.LOADED;
    }

    public void clear() {
        statuses.clear();
        anyPlacement = null;
    }
}

/*
 * Picks schedule configs out of a list of ScheduleConfigItem. findConfigByScheduleId matches a
 * schedule id against each item's ids list, falls back to the first item with no ids, and then to
 * the companion's default config. getAvailableToCreateScheduleTypes collects the types of items
 * marked as creatable.
 */
package com.gardaria.core.data.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScheduleConfigItemKt {
    /**
     * For items A(ids=[1,2]), B(ids=null), C(ids=[3]), id 3 returns C; id 5 returns B. A null list
     * skips both passes and returns the default. An item with an empty, non-null ids list never
     * matches and is not taken as the fallback.
     */
    public static final ScheduleConfigItem findConfigByScheduleId(List<ScheduleConfigItem> list, int scheduleId) {
        ScheduleConfigItem scheduleConfigItem;
        ScheduleConfigItem candidate;
        if (list != null) {
            Iterator<ScheduleConfigItem> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    candidate = null;
                    break;
                }
                candidate = it.next();
                List<Integer> ids = candidate.getIds();
                // The first matching item in list order wins, so a later item that lists the same
                // id is never reached.
                if (ids != null && ids.contains(Integer.valueOf(scheduleId))) {
                    break;
                }
            }
            scheduleConfigItem = candidate;
        } else {
            scheduleConfigItem = null;
        }
        if (scheduleConfigItem != null) {
            return scheduleConfigItem;
        }
        // Fall back to the first item without ids, then to the default config.
        if (list != null) {
            for (ScheduleConfigItem item : list) {
                if (item.getIds() == null) {
                    return item;
                }
            }
        }
        return ScheduleConfigItem.Companion.getDefaultConfigItem();
    }

    /**
     * Returns null for a null list, otherwise a new list of the types in input order with
     * duplicates kept. An item is skipped when canCreate is false or its type is null.
     */
    public static final List<String> getAvailableToCreateScheduleTypes(List<ScheduleConfigItem> list) {
        if (list == null) {
            return null;
        }
        List<String> types = new ArrayList<>();
        for (ScheduleConfigItem scheduleConfigItem : list) {
            String type = null;
            if (scheduleConfigItem.getCanCreate()) {
                type = scheduleConfigItem.getType();
            }
            if (type != null) {
                types.add(type);
            }
        }
        return types;
    }
}

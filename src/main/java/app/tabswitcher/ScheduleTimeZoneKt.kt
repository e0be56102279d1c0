package app.tabswitcher

import app.container.ContainerEntity

/**
 * Whether the schedule tab shows the device's time zone: for events that are not only in person
 * (hybrid or virtual), whose visitors follow the times from other zones.
 */
val ContainerEntity.timeZoneVisible: Boolean
    get() = format != null && format != "in_person"

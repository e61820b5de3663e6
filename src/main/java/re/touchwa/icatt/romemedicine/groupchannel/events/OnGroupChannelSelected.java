/*
 * EventBus message carrying a picked group channel; GroupChanneListFragment posts it from search
 * and handles it in onEvent.
 */
package re.touchwa.icatt.romemedicine.groupchannel.events;

import re.touchwa.icatt.romemedicine.models.BridgeTeachingFields;

public class OnGroupChannelSelected {
    public BridgeTeachingFields bridgeTeachingFields;

    public OnGroupChannelSelected(BridgeTeachingFields bridgeTeachingFields) {
        this.bridgeTeachingFields = bridgeTeachingFields;
    }
}

/*
 * Both values are set only by the constructor and read back through the getters, so a posted event
 * cannot change; a null summary is kept as given.
 */
package com.valviza.app.feature.member.event;

import com.valviza.app.local.model.RewardsSummary;

/**
 * Bus event of the redeem screen: the latest rewards summary and the selected category tab
 * (0 = all categories).
 */
public class TabSelectedEvent {

    private RewardsSummary summary;
    private int category;

    public TabSelectedEvent(RewardsSummary summary, int category) {
        this.summary = summary;
        this.category = category;
    }

    public RewardsSummary getSummary() {
        return summary;
    }

    public int getCategory() {
        return category;
    }
}

/*
 * Exercises the promotion data logic directly against a fresh test database. Rewards, rules and
 * campaigns are inserted, linked, read back and removed, then a customer card is created and its
 * money moved. Each insert call fills in the object's ID, which the later calls then use, so the
 * steps must run in this order. The customer row C1 is inserted before the card that refers to it
 * is made.
 */
package vn.melvivia.pos.promotion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static vn.melvivia.TestDatabase.sql;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import vn.melvivia.TestDatabase;
import vn.melvivia.pos.forms.JRootApp;

/**
 * The promotion calls no screen of this program makes (campaigns, rewards, customer cards),
 * against the program's schema.
 */
public class DataLogicPromotionTest {

    @Test
    public void campaignsRewardsAndCardsAreStored() throws Exception {
        JRootApp app = TestDatabase.newRootApp("promotion_data");
        DataLogicPromotion dl = (DataLogicPromotion) app.getBean(DataLogicPromotion.class.getName());
        sql(app, "INSERT INTO CUSTOMERS (ID, NAME) VALUES ('C1', 'An')");

        Reward reward = new Reward();
        reward.setName("Gift");
        dl.insertReward(reward);
        reward.setName("Gift card");
        dl.updateReward(reward);
        assertEquals("Gift card", dl.getReward(reward.getID()).getName());
        // A reward saved without a cost reads back with a cost of 0.0.
        assertEquals(0.0, dl.getReward(reward.getID()).getCost());

        PromotionRule rule = new PromotionRule();
        rule.setName("Rule");
        rule.setAction(0, null);
        rule.setReward(reward.getID(), null);
        dl.insertPromotionRule(rule);
        PromotionCampaign campaign = new PromotionCampaign();
        campaign.setName("Campaign");
        campaign.setActive(true);
        // 86400000 ms is one day, so the campaign runs from yesterday to tomorrow and counts as
        // active now.
        campaign.setStartDate(new Date(System.currentTimeMillis() - 86400000L));
        campaign.setEndDate(new Date(System.currentTimeMillis() + 86400000L));
        dl.insertPromotionCampaign(campaign);
        dl.updatePromotionCampaign(campaign);
        dl.insertPromotionCampaignRule(campaign.getID(), rule.getID(), 1);
        assertEquals(List.of(campaign.getID()), dl.getActivePromotionCampaignIDs());
        // The selected rule carries the name of the reward it points to, read after the rename.
        assertEquals("Gift card", dl.getSelectedPromotionRules(campaign.getID()).get(0).getRewardName());
        // The only rule is already selected for the campaign, so none remains available.
        assertEquals(0, dl.getAvailablePromotionRules(campaign.getID()).size());
        assertNull(dl.findConditionSet("P1"));
        dl.deleteAllCampaignRules(campaign.getID());
        dl.deletePromotionCampaign(campaign.getID());
        // Rules are unlinked before the campaign is deleted, which leaves no campaigns.
        assertEquals(0, dl.getPromotionCampaigns().size());

        CustomerCard card = dl.insertCustomerCard("C1", new Date());
        dl.incCustomerMoney("C1", 100.0);
        dl.decCustomerMoney("C1", 30.0);
        CustomerCard found = dl.findCustomerCard("C1");
        assertEquals(card.getID(), found.getID());
        // 100 added and 30 taken gives 70 current points, while total points keep the 100 added
        // and ignore the decrease.
        assertEquals(70.0, found.getCurrentPoints());
        assertEquals(100.0, found.getTotalPoints());
        dl.updateCustomerCard(found);
        dl.deleteCustomerCard(found);
        assertEquals(0, dl.getCustomerCards().size());
    }
}

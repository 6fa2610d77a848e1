/*
 * Reads and writes the promotion and loyalty tables: campaigns, rules and their campaign links,
 * rewards and reward products, condition sets and conditions, customer cards and levels, plus
 * category and product lookups. Every method builds a fresh PreparedSentence or StaticSentence
 * over the session stored by init, so init must run before any other call. Reads map result
 * columns positionally through each entity's serializer, and writes bind numbered parameters
 * through DataParams. Several writes run inside a Transaction, including each one that issues two
 * statements.
 */
package vn.melvivia.pos.promotion;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.data.loader.DataParams;
import vn.melvivia.data.loader.Datas;
import vn.melvivia.data.loader.PreparedSentence;
import vn.melvivia.data.loader.SentenceExec;
import vn.melvivia.data.loader.SerializerReadString;
import vn.melvivia.data.loader.SerializerWriteParams;
import vn.melvivia.data.loader.SerializerWriteString;
import vn.melvivia.data.loader.Session;
import vn.melvivia.data.loader.StaticSentence;
import vn.melvivia.data.loader.TableDefinition;
import vn.melvivia.data.loader.Transaction;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.forms.BeanFactoryDataSingle;
import vn.melvivia.pos.ticket.CategoryInfo;
import vn.melvivia.pos.ticket.ProductInfoExt;
import vn.melvivia.pos.util.StringUtils;

/**
 * Caches no statements; only the session and the two table definitions built in init are kept
 * between calls.
 */
public class DataLogicPromotion extends BeanFactoryDataSingle {

    /**
     * Shared by every statement below and stays null until init has run.
     */
    protected Session s;
    /**
     * Describes CONDITIONS for callers that edit that table through a TableDefinition instead of
     * the methods here.
     */
    private TableDefinition tconditions;
    /**
     * Describes REWARDPRODUCTS in the same way; getRewardProductsTable hands it out.
     */
    private TableDefinition tRewardProducts;

    @Override
    public void init(Session s) {
        this.s = s;

        // The second array holds display headers, here the raw column names, and the trailing
        // array marks column 0, ID, as the key; SORTORDER alone is INT, with a NULL format.
        tRewardProducts = new TableDefinition(s
                , "REWARDPRODUCTS"
                , new String[]{"ID", "PRODUCT_ID", "REWARD_ID", "SORTORDER"}
                , new String[]{"ID", "PRODUCT_ID", "REWARD_ID", "SORTORDER"}
                , new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.INT}
                , new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.NULL}
                , new int[]{0});
        // All seven columns are strings; every header except ID and CONDITIONSET_ID comes from a
        // localized label key through AppLocal.
        tconditions = new TableDefinition(s
                , "CONDITIONS"
                , new String[]{"ID", "NAME", "CONDITIONSET_ID", "OBJECT", "PROPERTY", "OPERATOR", "VALUE"}
                , new String[]{"ID", AppLocal.getIntString("label.name"), "CONDITIONSET_ID", AppLocal.getIntString("label.object"), AppLocal.getIntString("label.property"), AppLocal.getIntString("label.operator"), AppLocal.getIntString("label.value")}
                , new Datas[]{Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING, Datas.STRING}
                , new Formats[]{Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING, Formats.STRING}
                , new int[]{0});

    }

    /**
     * Returns campaigns flagged ACTIVE whose date range covers today at both ends; DATE(NOW())
     * drops the time of day, so a campaign whose ENDDATE is today's date still matches.
     */
    public List<String> getActivePromotionCampaignIDs() throws BasicException {
        return new PreparedSentence(s, "SELECT ID FROM PROMOTIONCAMPAIGNS WHERE ACTIVE=TRUE AND ENDDATE >= DATE(NOW()) AND STARTDATE <= DATE(NOW()) ", null, SerializerReadString.INSTANCE).list();
    }

    /**
     * Returns every campaign, unordered and unfiltered; the six columns must stay in the order
     * PromotionCampaign's serializer reads them.
     */
    public List<PromotionCampaign> getPromotionCampaigns() throws BasicException {
        return new PreparedSentence(s, "SELECT ID, NAME, ACTIVE, DESCRIPTION, STARTDATE, ENDDATE FROM PROMOTIONCAMPAIGNS ", null, PromotionCampaign.getSerializerRead()).list();
    }

    /**
     * Returns the number of rows deleted, 0 for an unknown ID; this statement leaves
     * PROMOTIONCAMPAIGNRULES untouched, and deleteAllCampaignRules clears those links.
     */
    public int deletePromotionCampaign(final String id) throws BasicException {
        return new PreparedSentence(s, "DELETE FROM PROMOTIONCAMPAIGNS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    /**
     * The caller supplies the ID; the Transaction wraps the single INSERT, so a failure there
     * aborts the whole call.
     */
    public void insertPromotionCampaign(final PromotionCampaign campaign) throws BasicException {

        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // 1. Insert campaign
                new PreparedSentence(s, "INSERT INTO PROMOTIONCAMPAIGNS (ID, NAME, ACTIVE, DESCRIPTION, STARTDATE, ENDDATE) VALUES (?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Indexes are 1-based and follow the placeholder order in the column list
                        // above.
                        setString(1, campaign.getID());
                        setString(2, campaign.getName());
                        setBoolean(3, campaign.getActive());
                        setString(4, campaign.getDescription());
                        // Start and end dates are bound as timestamps, while
                        // getActivePromotionCampaignIDs compares them against a date.
                        setTimestamp(5, campaign.getStartDate());
                        setTimestamp(6, campaign.getEndDate());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * The affected-row count is discarded, so an ID that matches no row leaves the table unchanged
     * without any error.
     */
    public void updatePromotionCampaign(final PromotionCampaign campaign) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                new PreparedSentence(s, "UPDATE PROMOTIONCAMPAIGNS SET NAME = ?, ACTIVE = ?, DESCRIPTION = ?, STARTDATE = ?, ENDDATE = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, campaign.getName());
                        setBoolean(2, campaign.getActive());
                        setString(3, campaign.getDescription());
                        setTimestamp(4, campaign.getStartDate());
                        setTimestamp(5, campaign.getEndDate());
                        // The ID is bound last because the WHERE placeholder comes after the five
                        // SET placeholders.
                        setString(6, campaign.getID());
                    }
                });
                return null;
            }
        }.execute();
    }

    public List<RewardProduct> getRewardProducts(String rewardId) throws BasicException {
        // The inner join drops reward-product rows whose product is absent from PRODUCTS; rows
        // come back by SORTORDER, with the three link columns ahead of the product columns
        // RewardProduct's serializer expects.
        return new PreparedSentence(s, "SELECT RP.ID, RP.SORTORDER, RP.REWARD_ID, P.ID, P.REFERENCE, P.CODE, P.NAME, P.ISCOM, P.ISSCALE, P.PRICEBUY, P.PRICESELL, P.TAXCAT, P.CATEGORY, P.ATTRIBUTESET_ID, P.IMAGE, P.ATTRIBUTES FROM REWARDPRODUCTS RP, PRODUCTS P WHERE RP.REWARD_ID = ? AND RP.PRODUCT_ID=P.ID ORDER BY SORTORDER", SerializerWriteString.INSTANCE, RewardProduct.getSerializerRead()).list(rewardId);
    }

    public int deleteRewardProducts(String rewardId) throws BasicException {
        // Removes every product attached to one reward and returns how many rows went.
        return new PreparedSentence(s, "DELETE FROM REWARDPRODUCTS WHERE REWARD_ID = ?", SerializerWriteString.INSTANCE).exec(rewardId);
    }

    public int deleteRewardProduct(String id) throws BasicException {
        // Removes a single reward-product link by its own ID, not by product or reward.
        return new PreparedSentence(s, "DELETE FROM REWARDPRODUCTS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    public List<PromotionRule> getPromotionRules() throws BasicException {
        // The LEFT OUTER JOINs keep rules that lack a reward, condition set or customer level; for
        // those the joined NAME columns come back null.
        return new PreparedSentence(s, "SELECT PR.ID, PR.NAME, PR.ACTIVE, PR.PRIORITY, PR.ACTION, PR.LEVEL_ID, CL.NAME, PR.CONDITIONSET_ID, CS.NAME, PR.REWARD_ID, R.NAME FROM PROMOTIONRULES PR LEFT OUTER JOIN REWARDS R ON PR.REWARD_ID=R.ID LEFT OUTER JOIN CONDITIONSETS CS ON PR.CONDITIONSET_ID=CS.ID LEFT OUTER JOIN CUSTOMERLEVELS CL ON PR.LEVEL_ID = CL.ID ", null, PromotionRule.getSerializerRead()).list();

    }

    public int deletePromotionRule(final String id) throws BasicException {
        // Returns the deleted row count; campaign links in PROMOTIONCAMPAIGNRULES are not touched
        // by this statement.
        return new PreparedSentence(s, "DELETE FROM PROMOTIONRULES WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    public void insertPromotionRule(final PromotionRule rule) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // 1. Insert Rule
                new PreparedSentence(s, "INSERT INTO PROMOTIONRULES (ID, NAME, ACTIVE, PRIORITY, ACTION, LEVEL_ID, CONDITIONSET_ID, REWARD_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, rule.getID());
                        setString(2, rule.getName());
                        setBoolean(3, rule.getActive());
                        // The rule's salience is stored in the PRIORITY column, the same column
                        // the queries read back as the fourth field.
                        setInt(4, rule.getSalience());
                        // The action is persisted as an int code.
                        setInt(5, rule.getAction());
                        setString(6, rule.getLevelID());
                        setString(7, rule.getConditionSetID());
                        setString(8, rule.getRewardID());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Same column mapping as insertPromotionRule, with ID moved to the last placeholder for the
     * WHERE clause.
     */
    public void updatePromotionRule(final PromotionRule rule) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                new PreparedSentence(s, "UPDATE PROMOTIONRULES SET NAME = ?, ACTIVE = ?, PRIORITY = ?, ACTION = ?, LEVEL_ID = ?, CONDITIONSET_ID = ?, REWARD_ID = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, rule.getName());
                        setBoolean(2, rule.getActive());
                        setInt(3, rule.getSalience());
                        setInt(4, rule.getAction());
                        setString(5, rule.getLevelID());
                        setString(6, rule.getConditionSetID());
                        setString(7, rule.getRewardID());
                        // Bound last to match the WHERE ID placeholder.
                        setString(8, rule.getID());
                    }
                });
                return null;
            }
        }.execute();
    }

    public List<Reward> getRewards() throws BasicException {
        // COST is read here, yet insertReward and updateReward never write it, so its value comes
        // only from whatever else fills that column.
        return new PreparedSentence(s, "SELECT ID, NAME, TYPE, VALUE, COST, MAXSELECTED FROM REWARDS", null, Reward.getSerializerRead()).list();
    }

    public Reward getReward(final String id) throws BasicException {
        // Runs the same select as getRewards, narrowed to one ID, and casts the found row to
        // Reward.
        return (Reward) new PreparedSentence(s, "SELECT ID, NAME, TYPE, VALUE, COST, MAXSELECTED FROM REWARDS WHERE ID = ?", SerializerWriteString.INSTANCE, Reward.getSerializerRead()).find(id);
    }

    public int deleteReward(final String id) throws BasicException {
        // Returns the deleted row count; rows in REWARDPRODUCTS for this reward are handled
        // separately by deleteRewardProducts.
        return new PreparedSentence(s, "DELETE FROM REWARDS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    public void insertReward(final Reward reward) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // COST is absent from the column list, so a new row gets the column's default.
                new PreparedSentence(s, "INSERT INTO REWARDS (ID, NAME, TYPE, VALUE, MAXSELECTED) VALUES (?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, reward.getID());
                        setString(2, reward.getName());
                        setInt(3, reward.getType());
                        // VALUE is bound as a double, whatever the reward type.
                        setDouble(4, reward.getValue());
                        setInt(5, reward.getMaxSelected());
                    }
                });
                return null;
            }
        }.execute();
    }

    public void updateReward(final Reward reward) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // Leaves COST unchanged for the same reason as the insert.
                new PreparedSentence(s, "UPDATE REWARDS SET NAME = ?, TYPE = ?, VALUE = ?, MAXSELECTED = ? WHERE ID = ?", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, reward.getName());
                        setInt(2, reward.getType());
                        setDouble(3, reward.getValue());
                        setInt(4, reward.getMaxSelected());
                        setString(5, reward.getID());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Returns the definition built in init, or null before init.
     */
    public final TableDefinition getRewardProductsTable() {
        return tRewardProducts;
    }

    /**
     * Returns the definition built in init, or null before init.
     */
    public final TableDefinition getConditionsTable() {
        return tconditions;
    }

    public int deleteCondition(final String id) throws BasicException {

        // Deletes one condition by ID and returns the row count.
        return new PreparedSentence(s, "DELETE FROM CONDITIONS WHERE ID = ?"
                , SerializerWriteString.INSTANCE).exec(id);
    }

    public List<Condition> getConditions(String conditionSetId) throws BasicException {
        // Lists the conditions of one set, unordered, in the same seven-column order as the
        // CONDITIONS table definition.
        return new PreparedSentence(s, "SELECT ID, NAME, CONDITIONSET_ID, OBJECT, PROPERTY, OPERATOR, VALUE FROM CONDITIONS WHERE CONDITIONSET_ID = ?", SerializerWriteString.INSTANCE, Condition.getSerializerRead()).list(conditionSetId);
    }

    public List<ConditionSet> getConditionSets() throws BasicException {
        // Returns every condition set, unordered.
        return new PreparedSentence(s, "SELECT CS.ID, CS.NAME, CS.DESCRIPTION FROM CONDITIONSETS CS", null, ConditionSet.getSerializerRead()).list();
    }

    public int deleteConditionSet(String id) throws BasicException {
        // Deletes the set row only; its CONDITIONS rows and any rules pointing at it are left as
        // they are.
        return new PreparedSentence(s, "DELETE FROM CONDITIONSETS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    public void insertConditionSet(final ConditionSet set) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // 1. Insert ConditiSet
                new PreparedSentence(s, "INSERT INTO CONDITIONSETS (ID, NAME, DESCRIPTION) VALUES (?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, set.getID());
                        setString(2, set.getName());
                        setString(3, set.getDescription());
                    }
                });
                return null;
            }
        }.execute();
    }

    public final SentenceExec getConditionSetUpdate() {
        // A new statement is built on each call; callers must bind name, description, then ID.
        return new PreparedSentence(s
                , "UPDATE CONDITIONSETS SET NAME = ?, DESCRIPTION = ? WHERE ID = ?"
                , SerializerWriteParams.INSTANCE);
    }

    public void updateConditionSet(final ConditionSet set) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // Reuses the shared update statement, so its parameter order here must match the
                // SQL in getConditionSetUpdate.
                getConditionSetUpdate().exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, set.getName());
                        setString(2, set.getDescription());
                        setString(3, set.getID());
                    }
                });
                return null;
            }
        }.execute();
    }

    public ConditionSet findConditionSet(String value, String levelId) throws BasicException {
        // Finds the condition set shared by an active LINE rule for the given level and a
        // condition PRODUCTID EQUAL to the value; UCASE makes the object, property and operator
        // tests case-insensitive, and the three ID equalities tie set, condition and rule to one
        // set.
        return (ConditionSet) new PreparedSentence(s, "SELECT CS.ID, CS.NAME, CS.DESCRIPTION FROM CONDITIONSETS CS, CONDITIONS C, PROMOTIONRULES PR WHERE PR.ACTIVE=1 AND UCASE(PR.OBJECT)='LINE' AND UCASE(C.PROPERTY) = 'PRODUCTID'  AND UCASE(C.OPERATOR)='EQUAL' and C.VALUE= ? AND PR.LEVEL_ID=? AND C.CONDITIONSET_ID=PR.CONDITIONSET_ID AND CS.ID=C.CONDITIONSET_ID AND CS.ID=PR.CONDITIONSET_ID ", SerializerWriteString.INSTANCE, ConditionSet.getSerializerRead()).find(value, levelId);
    }

    public ConditionSet findConditionSet(String value) throws BasicException {
        // Same lookup as the two-argument overload, but the level is the one with the smallest
        // MINTOTALMONEY, found by the nested subqueries instead of being passed in.
        return (ConditionSet) new PreparedSentence(s, "SELECT CS.ID, CS.NAME, CS.DESCRIPTION FROM CONDITIONSETS CS, CONDITIONS C, PROMOTIONRULES PR WHERE PR.ACTIVE=1 AND UCASE(PR.OBJECT)='LINE' AND UCASE(C.PROPERTY) = 'PRODUCTID'  AND UCASE(C.OPERATOR)='EQUAL' and C.VALUE= ? AND PR.LEVEL_ID=(SELECT ID FROM CUSTOMERLEVELS WHERE MINTOTALMONEY=(SELECT MIN(MINTOTALMONEY) FROM CUSTOMERLEVELS))  AND C.CONDITIONSET_ID=PR.CONDITIONSET_ID AND CS.ID=C.CONDITIONSET_ID AND CS.ID=PR.CONDITIONSET_ID ", SerializerWriteString.INSTANCE, ConditionSet.getSerializerRead()).find(value);
    }

    public List<CustomerCard> getCustomerCards() throws BasicException {
        // The inner join with CUSTOMERS drops cards whose customer row is missing and adds the
        // customer name as the third column.
        return new PreparedSentence(s, "SELECT CC.ID, CC.CUSTOMER_ID, C.NAME, CC.CURRENTMONEY, CC.TOTALMONEY, CC.EXPIRATIONDATE FROM CUSTOMERCARDS CC, CUSTOMERS C WHERE CC.CUSTOMER_ID = C.ID", null, CustomerCard.getSerializerRead()).list();
    }

    public CustomerCard findCustomerCard(String customerId) throws BasicException {
        // Looks up a card by customer ID, not card ID; the row carries the customer name from
        // CUSTOMERS.
        return (CustomerCard) new PreparedSentence(s, "SELECT CC.ID, CC.CUSTOMER_ID, C.NAME, CC.CURRENTMONEY, CC.TOTALMONEY, CC.EXPIRATIONDATE  FROM CUSTOMERCARDS CC, CUSTOMERS C WHERE CC.CUSTOMER_ID = ? AND C.ID=CC.CUSTOMER_ID ", SerializerWriteString.INSTANCE, CustomerCard.getSerializerRead()).find(customerId);
    }

    /**
     * Creates a card numbered like a new CustomerCard ("c" + card number, the text its barcode
     * carries) with both balances at zero. It runs outside a Transaction and, unlike
     * insertCustomerCard(CustomerCard), does not set CUSTOMERS.CARD.
     */
    public CustomerCard insertCustomerCard(final String customerID, final Date expirationDate) throws BasicException {
        // The ID is the letter c followed by a number from StringUtils.getCardNumber.
        final String id = "c" + StringUtils.getCardNumber();

        new PreparedSentence(s, "INSERT INTO CUSTOMERCARDS (ID, CUSTOMER_ID, CURRENTMONEY, TOTALMONEY, EXPIRATIONDATE) VALUES (?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, id);
                setString(2, customerID);
                // Both balances start at zero, bound as ints.
                setInt(3, 0);
                setInt(4, 0);
                setTimestamp(5, expirationDate);
            }
        });

        // Builds the result from the local values instead of reading the row back.
        return new CustomerCard(id, customerID, 0.0, 0.0, expirationDate);
    }

    /**
     *
     * @return statement for updating card money.
     */
    public final SentenceExec getCustomerCardUpdate() {
        // Adds deltas to the stored balances instead of overwriting them; the WHERE uses
        // CUSTOMER_ID, so every card row of that customer changes. Parameters: current delta,
        // total delta, customer ID.
        return new PreparedSentence(s
                , "UPDATE CUSTOMERCARDS SET CURRENTMONEY = CURRENTMONEY + ?, TOTALMONEY = TOTALMONEY + ? WHERE CUSTOMER_ID = ?"
                , SerializerWriteParams.INSTANCE);
    }

    public final SentenceExec getCustomerCardUpdate2() {
        // Unlike getCustomerCardUpdate this overwrites both balances and the expiration date with
        // absolute values, again for every card row of the customer.
        return new PreparedSentence(s
                , "UPDATE CUSTOMERCARDS SET CURRENTMONEY = ?, TOTALMONEY = ?, EXPIRATIONDATE=? WHERE CUSTOMER_ID = ?"
                , SerializerWriteParams.INSTANCE);
    }

    /**
     *
     * @return statement for updating customer for card relationship.
     */
    public final SentenceExec getCustomerUpdate() {
        // Parameters are the card ID, or null to unlink, then the customer ID.
        return new PreparedSentence(s, "UPDATE CUSTOMERS SET CARD = ? WHERE ID = ?", SerializerWriteParams.INSTANCE);
    }

    /**
     * Inserts the card and then points CUSTOMERS.CARD at it within one Transaction, so a failure
     * in either step aborts the whole call.
     */
    public void insertCustomerCard(final CustomerCard card) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                new PreparedSentence(s, "INSERT INTO CUSTOMERCARDS (ID, CUSTOMER_ID, CURRENTMONEY, TOTALMONEY, EXPIRATIONDATE) VALUES (?, ?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, card.getID());
                        setString(2, card.getCustomerID());
                        setDouble(3, card.getCurrentPoints());
                        setDouble(4, card.getTotalPoints());
                        setTimestamp(5, card.getExpirationDate());
                    }
                });
                // Runs after the insert so the customer is linked to a card row that exists.
                getCustomerUpdate().exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, card.getID());
                        setString(2, card.getCustomerID());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * The card row is matched by customer ID, not card ID, and CUSTOMERS.CARD is then reset to
     * this card's ID in the same Transaction.
     */
    public void updateCustomerCard(final CustomerCard card) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                getCustomerCardUpdate2().exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setDouble(1, card.getCurrentPoints());
                        setDouble(2, card.getTotalPoints());
                        setTimestamp(3, card.getExpirationDate());
                        setString(4, card.getCustomerID());
                    }
                });
                getCustomerUpdate().exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        setString(1, card.getID());
                        setString(2, card.getCustomerID());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Deletes the card row by its ID and then clears the customer's CARD column, both inside one
     * Transaction.
     */
    public void deleteCustomerCard(final CustomerCard card) throws BasicException {
        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                new PreparedSentence(s, "DELETE FROM CUSTOMERCARDS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(card.getID());
                getCustomerUpdate().exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Null unlinks the customer from any card.
                        setString(1, null);
                        setString(2, card.getCustomerID());
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Adds the same amount to both balances; for example 50 current and 200 total plus 30 gives 80
     * and 230. It runs outside a Transaction, and a customer with no card row simply matches
     * nothing.
     */
    public void incCustomerMoney(final String customerId, final double money) throws BasicException {
        getCustomerCardUpdate().exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setDouble(1, money);
                setDouble(2, money);
                setString(3, customerId);
            }
        });
    }

    /**
     * Subtracts from the current balance only, with a total delta of zero; from 80 and 230, a
     * debit of 20 gives 60 and 230. No lower bound is applied, so a debit above the balance leaves
     * CURRENTMONEY negative.
     */
    public void decCustomerMoney(final String customerId, final double money) throws BasicException {
        getCustomerCardUpdate().exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setDouble(1, -money);
                setDouble(2, 0.0);
                setString(3, customerId);
            }
        });

    }

    public List<CardLevel> getCardLevels() throws BasicException {
        // Sorted by MINTOTALMONEY ascending, so the lowest threshold comes first.
        return new PreparedSentence(s, "SELECT ID, NAME, DESCRIPTION, MINTOTALMONEY FROM CUSTOMERLEVELS ORDER BY MINTOTALMONEY", null, CardLevel.getSerializerRead()).list();
    }

    public final SentenceExec getCardLevelUpdate() {
        // Parameters: name, minimum total, description, then ID for the WHERE clause.
        return new PreparedSentence(s, "UPDATE CUSTOMERLEVELS SET NAME = ?, MINTOTALMONEY = ?, DESCRIPTION = ? WHERE ID = ?", SerializerWriteParams.INSTANCE);
    }

    public int updateCardLevel(final CardLevel level) throws BasicException {
        // Returns the updated row count, 0 when the ID matches no level.
        return getCardLevelUpdate().exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, level.getName());
                setDouble(2, level.getMinTotalMoney());
                setString(3, level.getDescription());

                setString(4, level.getID());
            }
        });
    }

    public int deleteCardLevel(final String id) throws BasicException {
        // Returns the deleted row count; rules whose LEVEL_ID names this level keep that value.
        return new PreparedSentence(s, "DELETE FROM CUSTOMERLEVELS WHERE ID = ?", SerializerWriteString.INSTANCE).exec(id);
    }

    public int insertCardLevel(final CardLevel level) throws BasicException {
        // Runs without a Transaction and returns the inserted row count.
        return new PreparedSentence(s, "INSERT INTO CUSTOMERLEVELS (ID, NAME, MINTOTALMONEY, DESCRIPTION) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setString(1, level.getID());
                setString(2, level.getName());
                setDouble(3, level.getMinTotalMoney());
                setString(4, level.getDescription());
            }
        });
    }

    /**
     * Lấy danh sách các danh mục gốc (cấp cao nhất)
     * 
     * @return Danh sách danh mục gốc
     * @throws BasicException
     */
    public final List<CategoryInfo> getRootCategories() throws BasicException {
        // Takes no parameters, hence a StaticSentence; rows with a null PARENTID are the roots,
        // sorted by name.
        return new StaticSentence(s, "SELECT ID, NAME, IMAGE, VISIBLE FROM CATEGORIES WHERE PARENTID IS NULL ORDER BY NAME",
                null,
                CategoryInfo.getSerializerRead()).list();
    }

    /**
     * Lấy danh sách các danh mục con của một danh mục cha
     * 
     * @param parentId ID của danh mục cha
     * @return Danh sách các danh mục con
     * @throws BasicException
     */
    public final List<CategoryInfo> getSubCategories(String parentId) throws BasicException {
        return new PreparedSentence(s, "SELECT ID, NAME, IMAGE, VISIBLE FROM CATEGORIES WHERE PARENTID = ? ORDER BY NAME",
                SerializerWriteString.INSTANCE,
                CategoryInfo.getSerializerRead()).list(parentId);
    }

    /**
     * Lấy danh sách các sản phẩm trong một danh mục
     * 
     * @param categoryId ID của danh mục
     * @return Danh sách sản phẩm trong danh mục
     * @throws BasicException
     */
    public List<ProductInfoExt> getProducts(String categoryId) throws BasicException {
        // The thirteen columns are in the order ProductInfoExt's serializer reads them.
        return new PreparedSentence(s, "SELECT P.ID, P.REFERENCE, P.CODE, P.NAME, P.ISCOM, P.ISSCALE, P.PRICEBUY, P.PRICESELL, P.TAXCAT, P.CATEGORY, P.ATTRIBUTESET_ID, P.IMAGE, P.ATTRIBUTES FROM PRODUCTS P WHERE P.CATEGORY = ? ORDER BY P.NAME",
                SerializerWriteString.INSTANCE, ProductInfoExt.getSerializerRead()).list(categoryId);
    }

    public List<PromotionRule> getSelectedPromotionRules(String campaignId) throws BasicException {
        // The comma join keeps only rules linked to the campaign through PROMOTIONCAMPAIGNRULES,
        // and the result follows each link's SORTORDER.
        return new PreparedSentence(s, "SELECT PR.ID, PR.NAME, PR.ACTIVE, PR.PRIORITY, PR.ACTION, PR.LEVEL_ID, CL.NAME, PR.CONDITIONSET_ID, CS.NAME, PR.REWARD_ID, R.NAME FROM PROMOTIONCAMPAIGNRULES PCR, PROMOTIONRULES PR LEFT OUTER JOIN REWARDS R ON PR.REWARD_ID = R.ID LEFT OUTER JOIN CONDITIONSETS CS ON PR.CONDITIONSET_ID=CS.ID LEFT OUTER JOIN CUSTOMERLEVELS CL ON PR.LEVEL_ID = CL.ID WHERE PR.ID=PCR.RULE_ID AND PCR.CAMPAIGN_ID = ? ORDER BY PCR.SORTORDER", 
                SerializerWriteString.INSTANCE, PromotionRule.getSerializerRead()).list(campaignId);
    }

    public List<PromotionRule> getAvailablePromotionRules(String campaignId) throws BasicException {
        // The complement of getSelectedPromotionRules for the same campaign: rules with no link to
        // it, sorted by name instead of link order.
        return new PreparedSentence(s, "SELECT PR.ID, PR.NAME, PR.ACTIVE, PR.PRIORITY, PR.ACTION, PR.LEVEL_ID, CL.NAME, PR.CONDITIONSET_ID, CS.NAME, PR.REWARD_ID, R.NAME FROM PROMOTIONRULES PR LEFT OUTER JOIN REWARDS R ON PR.REWARD_ID = R.ID LEFT OUTER JOIN CONDITIONSETS CS ON PR.CONDITIONSET_ID=CS.ID LEFT OUTER JOIN CUSTOMERLEVELS CL ON PR.LEVEL_ID = CL.ID WHERE PR.ID NOT IN (SELECT PCR.RULE_ID FROM PROMOTIONCAMPAIGNRULES PCR WHERE PCR.CAMPAIGN_ID = ?) ORDER BY PR.NAME ", 
                SerializerWriteString.INSTANCE, PromotionRule.getSerializerRead()).list(campaignId);
    }

    public int deleteAllCampaignRules(String campaignId) throws BasicException {
        // Removes every rule link of the campaign, leaving the rules in PROMOTIONRULES, and
        // returns how many links went.
        return new PreparedSentence(s, "DELETE FROM PROMOTIONCAMPAIGNRULES WHERE CAMPAIGN_ID = ?", SerializerWriteString.INSTANCE).exec(campaignId);
    }

    public void insertPromotionCampaignRule(final String campaignID, final String ruleID, final Integer sortOrder) throws BasicException {

        new Transaction(s) {
            @Override
            public Object transact() throws BasicException {
                // No uniqueness check on the campaign and rule pair is made here, so calling it
                // twice links the same rule twice.
                new PreparedSentence(s, "INSERT INTO PROMOTIONCAMPAIGNRULES (ID, CAMPAIGN_ID, RULE_ID, SORTORDER) VALUES (?, ?, ?, ?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
                    @Override
                    public void writeValues() throws BasicException {
                        // Each link row gets a new random UUID as its ID.
                        setString(1, UUID.randomUUID().toString());
                        setString(2, campaignID);
                        setString(3, ruleID);
                        setInt(4, sortOrder);
                    }
                });
                return null;
            }
        }.execute();
    }
}

/*
 * Writes promotion campaigns as Drools DRL files and compiles and fires them against the sales
 * panel. Writing a file takes the order openRuleFile, insertRuleToFile once per rule, then
 * closeRuleFile, all sharing one static writer pair. newKnowledgeBase compiles the rules/ files of
 * the given campaigns into one static base, and executeRules runs it against the trigger action,
 * ticket and current line.
 */
package vn.melvivia.pos.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;

import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;
import org.drools.runtime.StatefulKnowledgeSession;

import vn.melvivia.basic.BasicException;
import vn.melvivia.beans.AppLocal;
import vn.melvivia.format.Formats;
import vn.melvivia.pos.promotion.Condition;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.PromotionCampaign;
import vn.melvivia.pos.promotion.PromotionRule;
import vn.melvivia.pos.sales.JPanelTicket;

public class RuleHelper {

    /**
     * Set by openRuleFile and used by insertRuleToFile and closeRuleFile, so only one rule file
     * can be open at a time.
     */
    private static BufferedWriter m_bufferedWriter;
    private static FileWriter m_fileWriter;
    private static KnowledgeBase m_knowledgeBase;
    private static List<String> m_campaignIDs;
    
    /**
     * Builds only once: while a base exists, later calls are ignored even with other IDs. A null
     * or empty list leaves no base, and executeRules then fires nothing.
     */
    public static void newKnowledgeBase(List<String> campaignIDs) {
        
        if (m_knowledgeBase == null) {
            m_campaignIDs = campaignIDs;
            if (m_campaignIDs != null && m_campaignIDs.size() > 0) {
                KnowledgeBuilder knowledgeBuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();
                for (String campaignID : m_campaignIDs) {
                    // Read from rules/, where openRuleFile writes them; a campaign with no file
                    // has no rules.
                    File file = new File("rules/" + campaignID + ".drl");
                    if (file.exists()) {
                        knowledgeBuilder.add(ResourceFactory.newFileResource(file), ResourceType.DRL);
                    }
                    // Checked after each add so the message names the campaign just added. The
                    // base stays null after a throw, which lets a later call retry.
                    if (knowledgeBuilder.hasErrors()) {
                        System.out.println(knowledgeBuilder.getErrors().toString());
                        throw new RuntimeException("Unable to compile rules/" + campaignID + ".drl");
                    }
                }
                // If none of the files existed, an empty base is still created. That blocks any
                // rebuild, and executeRules then fires nothing.
                Collection kPackages = knowledgeBuilder.getKnowledgePackages();
                m_knowledgeBase = KnowledgeBaseFactory.newKnowledgeBase();
                m_knowledgeBase.addKnowledgePackages(kPackages);
            }
        }
    }

    public static void openRuleFile(PromotionCampaign campaign) throws IOException {
        File file = new File("rules/" + campaign.getID() + ".drl");
        // Creates rules/ relative to the working directory. Deleting and recreating the file makes
        // the append-mode writer start from an empty file.
        file.getParentFile().mkdirs();
        file.delete();
        file.createNewFile();
        m_fileWriter = new FileWriter(file, true);
        m_bufferedWriter = new BufferedWriter(m_fileWriter);
        String strRule = "";
        strRule += "package vn.melvivia.pos.promotion.rules \n";
        strRule += "import java.lang.Integer\n";
        strRule += "import vn.melvivia.pos.promotion.TriggerAction\n";
        strRule += "import vn.melvivia.pos.ticket.TicketLineInfo\n";
        strRule += "import vn.melvivia.pos.ticket.TicketInfo\n\n";
        // executeRules binds this global by the same name, sales, which the then part of each rule
        // calls.
        strRule += "global vn.melvivia.pos.sales.JPanelTicket sales\n\n";
        strRule += "// " + campaign.getName() + "\n";
        
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        strRule += "// " + AppLocal.getIntString("label.startdate")  + ": " + formatter.format(campaign.getStartDate()) + " - "
                        + AppLocal.getIntString("label.enddate") + ": " + formatter.format(campaign.getEndDate()) + "\n\n";
        m_bufferedWriter.write(strRule);
    }

    public static void insertRuleToFile(PromotionRule rule, DataLogicPromotion dlPromotion) throws IOException, BasicException {
        StringBuilder strRule = new StringBuilder();
        List<Condition> conditions = dlPromotion.getConditions(rule.getConditionSetID());
        String strProduct = "";
        String strTicket = "";
        // Conditions whose object is ticket, case-insensitively, become TicketInfo constraints;
        // every other object goes into the TicketLineInfo pattern. Textual properties are quoted,
        // money properties go through Formats.DOUBLE, and the rest are written raw.
        for (Condition condition : conditions) {
            String value = "";
            if (condition.getObject().equalsIgnoreCase("ticket")) {
                if (condition.getProperty().equalsIgnoreCase("date") || condition.getProperty().equalsIgnoreCase("productNames")) {
                    value = "\"" + condition.getValue() + "\"";
                } else if (condition.getProperty().equalsIgnoreCase("discount")
                        || condition.getProperty().equalsIgnoreCase("totalpaid")
                        || condition.getProperty().equalsIgnoreCase("total")
                        || condition.getProperty().equalsIgnoreCase("subtotal")
                        ) {
                    value = Formats.DOUBLE.formatValue(condition.getValue());
                } else {
                    value = condition.getValue();
                }
                if (strTicket.isEmpty()) {
                    // Constraints are joined with commas. For example, line conditions productID
                    // == P1 and pricesell > 5 give `productID` == "P1", `pricesell` > followed by
                    // the formatted 5.
                    strTicket += "`" + condition.getProperty() + "` " + condition.getOperator() + " " + value;
                } else {
                    strTicket += ", `" + condition.getProperty() + "` " + condition.getOperator() + " " + value;
                }
            } else {
                if (condition.getProperty().equalsIgnoreCase("productID") || condition.getProperty().equalsIgnoreCase("productName") || condition.getProperty().equalsIgnoreCase("productCategoryID")) {
                    value = "\"" + condition.getValue() + "\"";
                } else if (condition.getProperty().equalsIgnoreCase("pricesell")) {
                    value = Formats.DOUBLE.formatValue(condition.getValue());
                } else {
                     value = condition.getValue();
                }
                if (strProduct.isEmpty()) {
                    strProduct += "`" + condition.getProperty() + "` " + condition.getOperator() + " " + value;
                } else {
                    strProduct += ", `" + condition.getProperty() + "` " + condition.getOperator() + " " + value;
                }
            }
        }
        strRule.append("rule \"").append(rule.getID()).append("\" \n");
        strRule.append("    salience ").append(rule.getSalience()).append("\n");
        strRule.append("    // ").append(rule.getName()).append("\n");
        strRule.append("    dialect \"java\"\n");
        strRule.append("    when \n");
       
        // Action 0 matches a TriggerAction with key 0, and any other action matches key 1. The
        // line and ticket patterns are added only when they have constraints.
        if (rule.getAction() == 0) {
            strRule.append("      action : TriggerAction(`key` == 0)\n");
        } else {
            strRule.append("      action : TriggerAction(`key` == 1)\n");
        }
        if (!strProduct.isEmpty()) {
            strRule.append("      line : TicketLineInfo(").append(strProduct).append(")\n");
        }
        if (!strTicket.isEmpty()) {
            strRule.append("      ticket : TicketInfo(").append(strTicket).append(")\n");
        } 
        strRule.append("    then \n");
        strRule.append("       sales.showRewardChooser(\"").append(rule.getRewardID()).append("\"); \n");
        strRule.append("end \n\n");
        // With no file open, the rule text is built and then dropped.
        if (m_bufferedWriter != null) {
            m_bufferedWriter.write(strRule.toString());
        }
    }

    public static void closeRuleFile() throws IOException {
        // Requires an earlier openRuleFile; otherwise the writer is null.
        m_bufferedWriter.flush();
        m_bufferedWriter.close();
        m_fileWriter.close();
    }

    public static void executeRules(JPanelTicket sales) {
        if (m_knowledgeBase != null) {
            // A fresh session is created per call and disposed after firing, so no facts survive
            // between calls. The global is set before the facts are inserted and the rules fired.
            StatefulKnowledgeSession ksession = m_knowledgeBase.newStatefulKnowledgeSession();
            ksession.setGlobal("sales", sales);
            ksession.insert(sales.getTriggerAction());
            ksession.insert(sales.getTicket());
            ksession.insert(sales.getCurrentTicketLine());
            ksession.fireAllRules();
            ksession.dispose();            
        }
    }

    
}

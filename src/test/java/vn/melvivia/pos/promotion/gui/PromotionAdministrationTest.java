/*
 * Opens each promotion administration screen through the application's task mechanism and works it
 * with its own buttons, fields, tables and dialogs. Results are checked through the promotion data
 * logic, on a database per test. Steps that end quietly run inside onEdt. Steps that raise a modal
 * message or editor are posted with invokeLater; the test then waits for that window with waitFor
 * and answers it, because the modal dialog would otherwise hold the event thread the test waits
 * on. An empty onEdt afterwards lets the handler that opened it finish before the database is
 * read.
 */
package vn.melvivia.pos.promotion.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static vn.melvivia.SwingFinder.click;
import static vn.melvivia.SwingFinder.get;
import static vn.melvivia.SwingFinder.onEdt;
import static vn.melvivia.SwingFinder.waitFor;
import static vn.melvivia.TestDatabase.sql;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.junit.jupiter.api.Test;

import vn.melvivia.SwingFinder;
import vn.melvivia.TestDatabase;
import vn.melvivia.pos.forms.JRootApp;
import vn.melvivia.pos.promotion.CardLevel;
import vn.melvivia.pos.promotion.Condition;
import vn.melvivia.pos.promotion.ConditionSet;
import vn.melvivia.pos.promotion.DataLogicPromotion;
import vn.melvivia.pos.promotion.PromotionRule;
import vn.melvivia.pos.promotion.RewardProduct;

/**
 * The promotion screens as the menu opens them, used through their own buttons, fields and
 * tables, against a database of their own.
 */
public class PromotionAdministrationTest {

    @Test
    public void customerLevelsAreAddedSavedShownAndDeleted() throws Exception {
        JRootApp app = TestDatabase.newRootApp("promotion_levels");
        DataLogicPromotion dl = (DataLogicPromotion) app.getBean(DataLogicPromotion.class.getName());
        Object screen = open(app, CardLevelManagement.class);
        onEdt(() -> {
            click(screen, "m_jBtnAddCardLevel");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Gold");
            // The fractional amount checks that the minimum money keeps its decimals through
            // saving and reading back.
            SwingFinder.<JTextComponent>get(screen, "m_jMinTotalMoney").setText("1500000.5");
            click(screen, "m_jBtnUpdateCardLevel");
        });
        List<CardLevel> levels = dl.getCardLevels();
        assertEquals("Gold", levels.get(0).getName());
        assertEquals(1500000.5, levels.get(0).getMinTotalMoney());

        // Deactivating and activating reloads the screen, so the field filled on selecting row 0
        // shows the value read back, printed as 1500000.5.
        onEdt(() -> {
            ((CardLevelManagement) screen).deactivate();
            ((CardLevelManagement) screen).activate();
            SwingFinder.<JTable>get(screen, "m_jTableCardLevels").setRowSelectionInterval(0, 0);
            assertEquals("1500000.5", SwingFinder.<JTextComponent>get(screen, "m_jMinTotalMoney").getText());
            click(screen, "m_jBtnDeleteCardLevel");
        });
        assertEquals(0, dl.getCardLevels().size());

        // a new level chosen again after another row is still inserted
        onEdt(() -> {
            // The first add and update stores an unnamed level. The second add leaves a new
            // unsaved row; moving the selection to row 0 and back to row 1 must keep it new, so
            // the update inserts a second level.
            click(screen, "m_jBtnAddCardLevel");
            click(screen, "m_jBtnUpdateCardLevel");
            click(screen, "m_jBtnAddCardLevel");
            backToSecondRow(screen, "m_jTableCardLevels");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Silver");
            SwingFinder.<JTextComponent>get(screen, "m_jMinTotalMoney").setText("500000");
            click(screen, "m_jBtnUpdateCardLevel");
        });
        assertEquals(2, dl.getCardLevels().size());
        // money that is no number is reported and nothing is saved
        SwingUtilities.invokeLater(() -> {
            // Posted with invokeLater because the error message is modal; closeMessage answers it.
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Bronze");
            SwingFinder.<JTextComponent>get(screen, "m_jMinTotalMoney").setText("abc");
            click(screen, "m_jBtnUpdateCardLevel");
        });
        closeMessage();
        // The second level still reads Silver, so the Bronze edit with money abc was not written.
        assertEquals("Silver", dl.getCardLevels().get(1).getName());
    }

    @Test
    public void conditionSetsAndTheirConditionsAreEdited() throws Exception {
        JRootApp app = TestDatabase.newRootApp("promotion_conditions");
        DataLogicPromotion dl = (DataLogicPromotion) app.getBean(DataLogicPromotion.class.getName());
        Object screen = open(app, ConditionManagement.class);
        onEdt(() -> {
            click(screen, "m_jBtnAddConditionSet");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Milk");
            click(screen, "m_jBtnUpdateConditionSet");
        });
        // The only set stored, read back for the ID its conditions refer to.
        ConditionSet set = dl.getConditionSets().get(0);
        assertEquals("Milk", set.getName());

        // The condition editor is modal, so the click is posted and fillEditor waits for it, fills
        // it and closes it. The first call adds a condition and the second edits it.
        SwingUtilities.invokeLater(() -> click(screen, "m_jBtnAddCondition"));
        fillEditor("line", "productID", "==", "P1");
        SwingUtilities.invokeLater(() -> click(screen, "m_jBtnEditCondition"));
        fillEditor("ticket", "total", ">=", "100000");
        // This empty step runs after the editor's handler has finished saving, so the database is
        // read only then.
        onEdt(() -> { });
        List<Condition> conditions = dl.getConditions(set.getID());
        // Editing replaced the condition rather than adding one, so the set holds one condition
        // with the edited values.
        assertEquals(1, conditions.size());
        assertEquals("ticket total >= 100000", conditions.get(0).getObject() + " " + conditions.get(0).getProperty()
                + " " + conditions.get(0).getOperator() + " " + conditions.get(0).getValue());
        // Column 4 of the conditions table holds the condition's value.
        assertEquals("100000", SwingFinder.<JTable>get(screen, "m_jTableConditions").getValueAt(0, 4));

        onEdt(() -> {
            // The condition is removed first and then the set is deleted, which leaves neither
            // conditions nor sets.
            click(screen, "m_jBtnRemoveCondition");
            click(screen, "m_jBtnDeleteConditionSet");
        });
        assertEquals(0, dl.getConditions(set.getID()).size());
        assertEquals(0, dl.getConditionSets().size());

        // a new set chosen again after another row is still inserted
        onEdt(() -> {
            // Same pattern as for levels: one unnamed set is stored, then a new row reselected by
            // way of row 0 must still be inserted, giving two sets.
            click(screen, "m_jBtnAddConditionSet");
            click(screen, "m_jBtnUpdateConditionSet");
            click(screen, "m_jBtnAddConditionSet");
            backToSecondRow(screen, "m_jTableConditionSets");
            click(screen, "m_jBtnUpdateConditionSet");
        });
        assertEquals(2, dl.getConditionSets().size());
    }

    @Test
    public void promotionRulesAreSavedWithTheirBoxesAndDeleted() throws Exception {
        JRootApp app = TestDatabase.newRootApp("promotion_rules");
        DataLogicPromotion dl = (DataLogicPromotion) app.getBean(DataLogicPromotion.class.getName());
        // A level and a condition set are stored first so that the screen's combo boxes have an
        // entry at index 0 to choose.
        CardLevel level = new CardLevel();
        level.setName("Gold");
        dl.insertCardLevel(level);
        ConditionSet set = new ConditionSet();
        set.setName("Milk");
        dl.insertConditionSet(set);
        Object screen = open(app, PromotionRuleManagement.class);
        onEdt(() -> {
            click(screen, "m_jBtnAddRule");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Milk for gold");
            SwingFinder.<JTextComponent>get(screen, "m_jPriority").setText("5");
            // Index 1 of the trigger actions is stored as action 1, as asserted below.
            SwingFinder.<JComboBox>get(screen, "m_jTriggerActions").setSelectedIndex(1);
            SwingFinder.<JComboBox>get(screen, "m_jCardLevels").setSelectedIndex(0);
            SwingFinder.<JComboBox>get(screen, "m_jConditionSets").setSelectedIndex(0);
            click(screen, "m_jBtnUpdateRule");
            // a second rule, saved with no trigger action
            click(screen, "m_jBtnAddRule");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("No action");
            click(screen, "m_jBtnUpdateRule");
            ((PromotionRuleManagement) screen).activate();
        });
        // The activate call at the end reloaded the table, which is why it lists both rules.
        List<PromotionRule> rules = dl.getPromotionRules();
        assertEquals(2, rules.size());
        // The order of the returned rules is not relied on, so the rule is picked by its name.
        PromotionRule rule = rules.get(0).getName().equals("Milk for gold") ? rules.get(0) : rules.get(1);
        assertEquals(5, (int) rule.getSalience());
        assertEquals(1, (int) rule.getAction());
        assertEquals(level.getID(), rule.getLevelID());
        assertEquals(set.getID(), rule.getConditionSetID());
        // No reward was chosen on the screen, so the rule has none.
        assertNull(rule.getRewardID());
        assertEquals(2, SwingFinder.<JTable>get(screen, "m_jTablePromotionRules").getRowCount());

        onEdt(() -> {
            // Row 0 is whichever rule the table lists first; deleting it leaves one rule.
            SwingFinder.<JTable>get(screen, "m_jTablePromotionRules").setRowSelectionInterval(0, 0);
            click(screen, "m_jBtnDeleteRule");
        });
        assertEquals(1, dl.getPromotionRules().size());

        // a new rule chosen again after another row is still inserted
        onEdt(() -> {
            // A new rule row, reselected after row 0, is inserted as a second rule next to the
            // remaining one.
            click(screen, "m_jBtnAddRule");
            backToSecondRow(screen, "m_jTablePromotionRules");
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Late");
            click(screen, "m_jBtnUpdateRule");
        });
        assertEquals(2, dl.getPromotionRules().size());
        // a priority that is no number is reported; the rule stays as it was
        SwingUtilities.invokeLater(() -> {
            // The error for the priority is a modal message, so this block is posted and
            // closeMessage answers it.
            SwingFinder.<JTextComponent>get(screen, "m_jName").setText("Bad");
            SwingFinder.<JTextComponent>get(screen, "m_jPriority").setText("x");
            click(screen, "m_jBtnUpdateRule");
        });
        closeMessage();
        // Column 0 of row 1 still reads Late, so the name Bad with priority x was not saved.
        assertEquals("Late", SwingFinder.<JTable>get(screen, "m_jTablePromotionRules").getValueAt(1, 0));
    }

    @Test
    public void aRewardProductIsPickedInTheCategoryTree() throws Exception {
        JRootApp app = TestDatabase.newRootApp("promotion_rewardproducts");
        DataLogicPromotion dl = (DataLogicPromotion) app.getBean(DataLogicPromotion.class.getName());
        // One visible category with one product gives the tree a category row to expand and a
        // product row to select.
        sql(app, "INSERT INTO CATEGORIES (ID, NAME, VISIBLE) VALUES ('K1', 'Drinks', TRUE)");
        sql(app, "INSERT INTO PRODUCTS (ID, REFERENCE, CODE, NAME, TAXCAT, CATEGORY) VALUES ('P1', 'P1', 'P1', 'Milk', '0', 'K1')");
        RewardProduct rewardProduct = new RewardProduct();
        // R1 is the key under which the stored reward products are read back.
        rewardProduct.setRewardId("R1");
        // a sort order that is no number is reported and nothing is stored
        SwingUtilities.invokeLater(() -> JRewardProductSelector.getRewardProductSelector(app, rewardProduct, dl, JRewardProductSelector.ADD_ACTION).setVisible(true));
        // waitFor returns once the posted modal selector is showing.
        JRewardProductSelector bad = waitFor(JRewardProductSelector.class);
        SwingUtilities.invokeLater(() -> {
            SwingFinder.<JTextField>get(bad, "m_jSortOrder").setText("x");
            click(bad, "jcmdOK");
        });
        closeMessage();
        // Closing the message after the bad sort order leaves no product stored for R1.
        assertEquals(0, dl.getRewardProducts("R1").size());

        SwingUtilities.invokeLater(() -> JRewardProductSelector.getRewardProductSelector(app, rewardProduct, dl, JRewardProductSelector.ADD_ACTION).setVisible(true));
        JRewardProductSelector dlg = waitFor(JRewardProductSelector.class);
        onEdt(() -> {
            JTree tree = get(dlg, "m_jTree");
            // Row 1 is the category; expanding it makes row 2 its product, which OK then stores as
            // Milk.
            tree.expandRow(1);
            tree.setSelectionRow(2);
            // the selected node shows the selection colour
            Rectangle row = tree.getRowBounds(2);
            BufferedImage shot = new BufferedImage(tree.getWidth(), tree.getHeight(), BufferedImage.TYPE_INT_RGB);
            tree.paint(shot.getGraphics());
            assertEquals(new DefaultTreeCellRenderer().getBackgroundSelectionColor().getRGB(), shot.getRGB(row.x + row.width - 2, row.y + 1));
            click(dlg, "jcmdOK");
        });
        assertEquals("Milk", dl.getRewardProducts("R1").get(0).getProductName());
    }

    /**
     * Waits for the condition editor, fills it, presses OK and waits for it to close.
     */
    private void fillEditor(String object, String property, String operator, String value) throws Exception {
        // The editor is opened by a click posted earlier, so this waits until it shows.
        JConditionEditor editor = waitFor(JConditionEditor.class);
        onEdt(() -> {
            // The condition's name field gets the property name.
            SwingFinder.<JTextField>get(editor, "m_jName").setText(property);
            SwingFinder.<JComboBox>get(editor, "m_jObject").setSelectedItem(object);
            SwingFinder.<JComboBox>get(editor, "m_jProperty").setSelectedItem(property);
            SwingFinder.<JComboBox>get(editor, "m_jOperator").setSelectedItem(operator);
            SwingFinder.<JTextField>get(editor, "m_jValue").setText(value);
            click(editor, "jcmdOK");
        });
        // Polls up to 100 times at 50 ms, about 5 seconds, for the editor to hide. It returns
        // after that even if the editor still shows, and the later assertions then report it.
        for (int i = 0; i < 100 && editor.isShowing(); i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Selects the first row of the table, then the second again.
     */
    private static void backToSecondRow(Object screen, String table) {
        // Two separate selections, so selection listeners see row 0 and then row 1 in turn.
        SwingFinder.<JTable>get(screen, table).setRowSelectionInterval(0, 0);
        SwingFinder.<JTable>get(screen, table).setRowSelectionInterval(1, 1);
    }

    /**
     * Waits for a message, closes it and lets the handler that showed it finish.
     */
    private void closeMessage() throws Exception {
        JOptionPane message = waitFor(JOptionPane.class);
        // Setting OK as the value closes the option pane's dialog. The empty step after it runs
        // once the handler that showed the message has returned.
        onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
        onEdt(() -> { });
    }

    private Object open(JRootApp app, Class<?> screen) throws Exception {
        // showTask runs on the event thread, and the current view must then be exactly the
        // requested class.
        onEdt(() -> app.showTask(screen.getName()));
        assertEquals(screen, app.getCurrentView().getClass());
        return app.getCurrentView();
    }
}

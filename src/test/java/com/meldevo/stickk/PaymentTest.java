package com.meldevo.stickk;

import static com.meldevo.stickk.SettingsTest.confirm;
import static com.meldevo.stickk.SettingsTest.shows;
import static com.meldevo.stickk.SettingsTest.string;
import static com.meldevo.stickk.SettingsTest.tap;
import static com.meldevo.stickk.SettingsTest.text;
import static com.meldevo.stickk.SettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.meldevo.stickk.activities.HomeActivity;

import java.time.LocalDate;
import java.time.Year;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    AppHost.Member me;
    Activity settings;

    @Before
    public void setUp() {
        SettingsTest.base = AppHost.server().baseUrl();
        me = AppHost.Member.fresh("ann");
    }

    String card(String number) {
        return me.call("/rest/v1/paymentOptions/create/", "CardNumber=" + number + "&CVV=123&ExpMonth=12&ExpYear=2031&Zipcode=10001")
                .replaceAll(".*\"pid\":\"?([0-9]+).*", "$1");
    }

    /** The payment settings' card list. */
    ListView cards() {
        HomeActivity home = SettingsTest.launch(me);
        View screen = SettingsTest.open(home, 3, "SelectMethodPayment").getView();
        settings = (Activity) screen.getContext();
        return screen.findViewById(R.id.list_credit_card_payment_settings);
    }

    /** The dialog shown under the tag, once it has its data. */
    View dialog(String tag) {
        AppHost.idle(500);
        View view = ((DialogFragment) settings.getFragmentManager().findFragmentByTag(tag)).getView();
        AppHost.waitFor(tag, () -> !SettingsTest.busy(view));
        return view;
    }

    View open(ListView list, String lastFour) {
        AppHost.waitFor("card " + lastFour, () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (lastFour.equals(text(row, R.id.creditCardDetail_number))) {
                list.performItemClick(row, i, i);
                return dialog("CreditCardViewModifyDialogFragment");
            }
        }
        throw new AssertionError("no card " + lastFour);
    }

    @Test
    public void cardsAreAddedWithTheHelpersRefusalsShownAndEdited() {
        ListView list = cards();
        tap(settings.findViewById(R.id.btn_add_payment_settings));
        View add = dialog("CreditCardAddModifyDialogFragmentOld");
        String lastYear = String.valueOf(Year.now().getValue() - 2001);
        type(add, R.id.addCreditCard_CardNumber, "4111111111111112");
        type(add, R.id.addCreditCard_ExpirationMonth, "13");
        type(add, R.id.addCreditCard_ExpirationYear, lastYear);
        type(add, R.id.addCreditCard_CVV, "123");
        type(add, R.id.addCreditCard_PostalCode, "10001");
        tap(add.findViewById(R.id.addCreditCard_primary_button));
        shows(string("label_message_error_add_invalid_field") + ":\n" + string("label_message_error_add_new_card_month")
                + "\n" + string("label_message_error_add_new_card_year"));
        type(add, R.id.addCreditCard_ExpirationMonth, "12");
        type(add, R.id.addCreditCard_ExpirationYear, "31");
        tap(add.findViewById(R.id.addCreditCard_primary_button));
        shows("Your card could not be saved:\nThe card number is not valid.");
        type(add, R.id.addCreditCard_CardNumber, "5555555555554444");
        tap(add.findViewById(R.id.addCreditCard_primary_button));
        AppHost.waitFor("the new card listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(me.call("/rest/v1/paymentOptions/", null).contains("\"cardNumber\":\"XXXX-XXXX-XXXX-4444\""));

        tap(open(list, "4444").findViewById(R.id.creditCardDetail_actionEdit));
        View edit = dialog("CreditCardAddModifyDialogFragment");
        assertEquals("12/31/10001", text(edit, R.id.addCreditCard_ExpirationMonth) + "/" + text(edit, R.id.addCreditCard_ExpirationYear)
                + "/" + text(edit, R.id.addCreditCard_PostalCode));
        type(edit, R.id.addCreditCard_ExpirationMonth, "06");
        type(edit, R.id.addCreditCard_ExpirationYear, "32");
        type(edit, R.id.addCreditCard_CVV, "456");
        type(edit, R.id.addCreditCard_PostalCode, "94105");
        tap(edit.findViewById(R.id.addCreditCard_primary_button));
        AppHost.waitFor("the edit saved", () -> me.call("/rest/v1/paymentOptions/", null)
                .matches(".*\"expMonth\":\"06\",\"expYear\":\"32\".*\"Zipcode\":\"94105\".*"));
    }

    @Test
    public void aCardPayingACommitmentIsKeptUntilTheCommitmentChoosesAnother() {
        String used = card("4111111111111111");
        card("5555555555554444");
        LocalDate t = LocalDate.now();
        String cid = me.call("/rest/v1/contract/goal/type/gym/", "Action=step01&cid=0&campaignID=0&cFrequency=7&cMultiplier=7&cLength=4"
                + "&cStartDate_y=" + t.getYear() + "&cStartDate_m=" + t.getMonthValue() + "&cStartDate_d=" + t.getDayOfMonth()
                + "&type=gym&typeID=4&cGymFrequency=3").replaceAll(".*\"cid\":\"?([0-9]+).*", "$1");
        me.call("/rest/v1/contract/stakes/cid/" + cid, "Action=step02&fTypeGroup=7&rAmount=5.00&rNumPeriods=4&selectPayment=" + used);
        ListView list = cards();
        View view = open(list, "1111");
        assertEquals("1", text(view, R.id.creditCardDetail_associatedNumber));
        tap(view.findViewById(R.id.creditCardDetail_actionDelete));
        tap(confirm());
        shows("This card pays the stakes of a running commitment. Choose another card for it first.");

        ListView contracts = view.findViewById(R.id.viewCreditCard_commitmentAssociatedList);
        tap(contracts.getAdapter().getView(0, null, contracts).findViewById(R.id.itemAssociated_changeCardBtn));
        ListView others = dialog("creditCardChangeCardDialogFragment").findViewById(R.id.change_credit_card_commitment_associated_list);
        assertEquals("the card in use is not offered", 1, others.getAdapter().getCount());
        others.performItemClick(others.getAdapter().getView(0, null, others), 0, 0);
        AppHost.waitFor("the other card paying", () -> me.call("/rest/v1/paymentOptions/", null)
                .matches(".*\"lastFour\":\"4444\".*\"associatedContracts\":\\[\\{\"id\":\"" + cid + "\".*"));
        tap(view.findViewById(R.id.viewCreditCard_close_button));
        tap(open(list, "1111").findViewById(R.id.creditCardDetail_actionDelete));
        tap(confirm());
        AppHost.waitFor("the card deleted", () -> !me.call("/rest/v1/paymentOptions/", null).contains("1111"));
        AppHost.waitFor("one card listed", () -> list.getAdapter().getCount() == 1);
    }
}

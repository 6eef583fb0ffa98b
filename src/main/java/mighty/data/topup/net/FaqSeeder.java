/*
 * Seeds the faq table with eight fixed question-and-answer pairs through FaqDatabase, doing all of
 * its work inside the constructor. A table holding more than 15 rows is emptied first. Rows are
 * inserted only when the table is empty, so running the seeder again over an already seeded table
 * adds nothing.
 */
package mighty.data.topup.net;

import android.content.Context;

import mighty.data.topup.store.FaqDatabase;

public class FaqSeeder {


    public FaqSeeder(Context context) {

        FaqDatabase faqDatabase = new FaqDatabase(context);
        // The result of this first count is discarded. Only the two checks below act on the count.
        faqDatabase.count();
        // With 20 rows, for example, deleteAll runs, the next check then sees 0, and all eight
        // rows are written again. With 8 rows left by an earlier run, neither branch clears the
        // table and the method returns at the next check.
        if (faqDatabase.count() >15){
            faqDatabase.deleteAll();
        }

        if (faqDatabase.count() >0){ return;}

        // Each call adds one row, giving eight in all. That total stays under the 15-row
        // threshold, so a seeded table is never cleared by a later run.
        faqDatabase.insertFaq("What is the Bundle Hub Top-Up app?",
                "You can use the Bundle Hub Top-Up app to buy data bundles on your device for any network. " +
                        "You can buy data for yourself or any other number. The entire service of the app and more is available on Bundle Hub website via http://www.bundlehub.example.");


        // The answer is stored exactly as written, including its newlines and the leading spaces
        // that indent each step.
        faqDatabase.insertFaq("How do I use the app?",
                "To buy data, follow the steps below:\n" +
                        "    1. Click on Data from the bottom of the screen and choose your preferred network.\n" +
                        "    2. A list of available data bundles for that network will pop up, click on the button to buy your choice.\n" +
                        "    3. You will be prompted to enter the phone number that the data will be sent to.\n" +
                        "    4. You can repeat all the preceding steps to buy several data bundles at once.\n" +
                        "    5. Click on Cart on the bottom of the screen or the top right to view your cart. Here, you will see all the data bundles you have selected and can remove any data bundles if you wish to.\n" +
                        "\n" +
                        "       Note! Please crosscheck that the numbers and data bundles are accurate. If there are any errors, please correct them before proceeding.\n" +
                        "\n" +
                        "    6. From the Cart page, click on Buy Now at the bottom of the screen.\n" +
                        "    7. You will be redirected to the payment gateway to make payment using your bank account, USSD or ATM card.\n" +
                        "    8. After payment, you will get your data.");


        faqDatabase.insertFaq("How do I check for my phone number?",
                "MTN: *663#\n" +
                        "Airtel: *746#\n" +
                        "9mobile: *248#\n" +
                        "Glo: 777*#\n");

        faqDatabase.insertFaq("How do I check my data balance?",
                "MTN: *461*7#\n" +
                        "Airtel: *223#\n" +
                        "9mobile: *229*9#\n" +
                        "Glo: *127*0#\n");

        faqDatabase.insertFaq("What is the validity of the data bundles?",
                "MTN: 90 days\n" +
                        "Airtel: 30 days\n" +
                        "9mobile: 30 days\n" +
                        "Glo: 30 days\n");

        faqDatabase.insertFaq("I am a Bundle Hub Agent, can I use this app?",
                "No. This app is only for end users. We are working on an app for agents to be released soon. " +
                        "Thanks for your patience and understanding.");

        faqDatabase.insertFaq("Have more questions?",
                "Please visit https://www.bundlehub.example/faq");

        faqDatabase.insertFaq("Have even more questions?",
                "  Call, text or whatsapp Bundle Hub on 07000000001 or 07000000002.\n" +
                        "    Alternatively, you can chat us on https://www.bundlehub.example.");
    }
}

/*
 * Hands the string to a fresh PayRecordList and returns that list. Because parse catches its own
 * JSON errors, a bad response gives a list with fewer or no records rather than null.
 */
package mobi.zendanix.sdk.game.model.parser;

import mobi.zendanix.sdk.c.ValueProvider;
import mobi.zendanix.sdk.game.model.PayRecordList;

public final class PayRecordListParser implements ValueProvider {

    @Override
    public final Object lookup(String string) {
        PayRecordList payRecordList = new PayRecordList();
        payRecordList.parse(string);
        return payRecordList;
    }
}

package com.luojilab.netsupport.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.luojilab.netsupport.netcore.domain.parser.ParserResult;

import org.junit.Test;

public class DDBusinessDataParserTest {

    private ParserResult parse(String json) {
        ParserResult result = ParserResult.create(JsonNull.INSTANCE, false, -1, null);
        assertTrue(DDBusinessDataParser.sDataParser.apply(JsonParser.parseString(json), result));
        return result;
    }

    @Test
    public void envelopeIsUnwrappedAndOnlyCodeZeroSucceeds() {
        ParserResult ok = parse("{\"h\":{\"c\":0,\"e\":\"\"},\"c\":{\"id\":7}}");
        assertTrue(ok.isServerSuccess());
        assertEquals(7, ok.getRespContent().getAsJsonObject().get("id").getAsInt());

        ParserResult error = parse("{\"h\":{\"c\":10015,\"e\":\"bind phone\"}}");
        assertFalse(error.isServerSuccess());
        assertEquals(10015, error.getRespCode());
        assertEquals("bind phone", error.getErrorMsg());
        assertEquals(JsonNull.INSTANCE, error.getRespContent());
    }

    @Test
    public void otherShapesPassThroughWhole() {
        ParserResult plain = parse("{\"id\":1}");
        assertTrue(plain.isServerSuccess());
        assertEquals(1, plain.getRespContent().getAsJsonObject().get("id").getAsInt());

        ParserResult badHeader = parse("{\"h\":\"x\",\"c\":1}");
        assertTrue(badHeader.isServerSuccess());
        assertTrue(badHeader.getRespContent().getAsJsonObject().has("h"));
    }
}

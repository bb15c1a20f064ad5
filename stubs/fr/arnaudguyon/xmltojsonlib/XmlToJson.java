// Stand-in for XmlToJson (fr.arnaudguyon.xmltojson), which no registry serves. Converts an XML
// document to a JSONObject keyed by the root element's name:
// - an element with child elements or attributes becomes a JSONObject (attributes and children as
//   keys, any text under "content");
// - an element with only text (or nothing) becomes that text, trimmed;
// - sibling elements with the same name become a JSONArray;
// - input that is not well-formed XML gives a null JSONObject.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class XmlToJson {

    private static final String CONTENT_KEY = "content";

    private final JSONObject json;

    private XmlToJson(String xml) {
        this.json = convert(xml);
    }

    /** The converted document, or null if the input was not well-formed XML. */
    public JSONObject toJson() {
        return json;
    }

    private static JSONObject convert(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject result = null;
            Deque<Element> stack = new ArrayDeque<>();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        Element element = new Element(parser.getName());
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            element.object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            element.hasKeys = true;
                        }
                        stack.push(element);
                        break;
                    case XmlPullParser.TEXT:
                        if (!stack.isEmpty()) {
                            stack.peek().text.append(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        Element done = stack.pop();
                        Object value = done.value();
                        if (stack.isEmpty()) {
                            result = new JSONObject();
                            result.put(done.name, value);
                        } else {
                            stack.peek().addChild(done.name, value);
                        }
                        break;
                    default:
                        break;
                }
            }
            return result;
        } catch (XmlPullParserException | IOException | JSONException e) {
            return null;
        }
    }

    private static class Element {
        final String name;
        final JSONObject object = new JSONObject();
        final StringBuilder text = new StringBuilder();
        boolean hasKeys;

        Element(String name) {
            this.name = name;
        }

        void addChild(String childName, Object value) throws JSONException {
            Object existing = object.opt(childName);
            if (existing == null) {
                object.put(childName, value);
            } else if (existing instanceof JSONArray) {
                ((JSONArray) existing).put(value);
            } else {
                object.put(childName, new JSONArray().put(existing).put(value));
            }
            hasKeys = true;
        }

        Object value() throws JSONException {
            String content = text.toString().trim();
            if (!hasKeys) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put(CONTENT_KEY, content);
            }
            return object;
        }
    }

    public static class Builder {

        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(xml);
        }
    }
}

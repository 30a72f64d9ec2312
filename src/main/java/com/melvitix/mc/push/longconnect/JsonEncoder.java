/*
 * Frames outgoing messages. A JSONObject is serialized to its JSON text, and any other message is
 * cast to String. The text is then prefixed with its UTF-8 byte count as four zero-padded digits,
 * the same header layout JsonDecoder reads. The framed text is copied into an IoBuffer, flipped
 * and written to the output.
 */
package com.melvitix.mc.push.longconnect;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.util.Locale;

public class JsonEncoder extends ProtocolEncoderAdapter {

    public void dispose() throws Exception {
    }

    @Override
    public void encode(IoSession session, Object message,
                       ProtocolEncoderOutput out) throws Exception {
        String jsString = "";
        if (message instanceof JSONObject) {
            JSONObject jsObj = (JSONObject) message;
            jsString = jsObj.toJSONString();
        } else {
            jsString = (String) message;
        }
        Log.d("XXXXXXXXXXX", "====message send!!:" + jsString);
        // The count is taken from the UTF-8 bytes, not from characters; for example, {"a":1} is 7
        // bytes and gets the head "0007".
        String head = getMessageLength(jsString, 4);
        String body = head + jsString;

        byte[] buf = body.getBytes("UTF-8");
        IoBuffer bf = IoBuffer.allocate(buf.length);
        bf.put(buf);
        // Flipping sets the limit to the bytes written and the position to 0, so the whole frame
        // is read from the start.
        bf.flip();
        out.write(bf);
    }

    /**
     * Left-pads the decimal length with zeros to four characters, for example 12 becomes "0012",
     * and encodes it in the platform default charset.
     */
    private byte[] getLengthBytes(int serviceLength) {
        String lengthText = serviceLength + "";
        while (lengthText.length() < 4) {
            lengthText = "0" + lengthText;
        }

        return lengthText.getBytes();
    }

    public static String getMessageLength(String sendBody, int digits) {
        try {
            int byteLength = sendBody.getBytes("UTF-8").length;
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
            numberFormat.setGroupingUsed(false);

            // With both limits set to digits, the output always has exactly that many digits:
            // shorter values are zero-padded, and longer ones keep only their low-order digits, so
            // 12345 formats as "2345".
            numberFormat.setMaximumIntegerDigits(digits);

            numberFormat.setMinimumIntegerDigits(digits);

            return numberFormat.format(byteLength);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returned only when UTF-8 is reported as unsupported.
        return "";

    }
}

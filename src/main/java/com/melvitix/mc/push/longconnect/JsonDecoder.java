/*
 * Splits the incoming MINA byte stream into text frames. Each frame is four ASCII decimal digits
 * giving the body's byte length, followed by that many UTF-8 bytes. If a header arrives before its
 * full body, the length is stored as a session attribute so that the next call reads only the
 * body. Returning true tells CumulativeProtocolDecoder to try for another frame in the same
 * buffer, and false makes it keep the unread bytes until more data arrives.
 */
package com.melvitix.mc.push.longconnect;

import android.util.Log;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonDecoder extends CumulativeProtocolDecoder {

	private final Logger log = LoggerFactory.getLogger(getClass());
	private static final String HEADLENGTH = "HeadLength";

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
                               ProtocolDecoderOutput out) throws Exception {
		// 提取单条报文
		String result = getSingelData(in, session);
		Log.d("XXXXXXXXXXX", "====message received:" + result);

		if (result != null) {
			out.write(result);
            return true;
        } else {
            return false;
        }

	}

	private String getSingelData(IoBuffer in, IoSession session)
			throws Exception {
		// A length header was already read for a body that had not fully arrived
		if (session.getAttribute(HEADLENGTH) != null) {
			int HeadLength = (Integer) session.getAttribute(HEADLENGTH);
			if (in.remaining() >= HeadLength) {
				byte[] service = new byte[HeadLength];
				in.get(service);
				session.removeAttribute(HEADLENGTH);
				return new String(service, "UTF-8");
			}
			return null;
		}
		if (in.remaining() >= 4) {
			byte[] hlen = new byte[4];
			in.get(hlen);
			// For example, the header "0012" parses to 12, and non-digit header bytes make
			// parseInt throw NumberFormatException.
			int headLength = Integer.parseInt(new String(hlen, "UTF-8"));
			if (headLength <= 0) {
				return null;
			}
			if (in.remaining() < headLength) {
				// The header bytes are already consumed, so the length is kept here; reading a
				// header again would treat body bytes as one.
				session.setAttribute(HEADLENGTH, headLength);
				return null;
			}
			byte[] service = new byte[headLength];
			in.get(service);
			log.info("==============================package content is :"
					+ new String(service, "UTF-8"));
			return new String(service, "UTF-8");
		} else {
			return null;
		}
	}
}

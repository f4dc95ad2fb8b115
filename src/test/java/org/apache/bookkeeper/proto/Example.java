package org.apache.bookkeeper.proto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

/**
 * The README's example. Reads one message in text format from standard input and prints its JSON,
 * its binary encoding (size and hex) and the text format of the message parsed back from those
 * bytes. The argument names the message class: a class of this package (Request,
 * LedgerMetadataFormat) or a full class name. Bad input prints the error and exits with 1.
 */
public final class Example {
    public static void main(String[] args) throws Exception {
        final String name = args[0].contains(".") ? args[0] : "org.apache.bookkeeper.proto." + args[0];
        final Class<? extends LightProtoCodec.LightProtoMessage> type =
                Class.forName(name).asSubclass(LightProtoCodec.LightProtoMessage.class);
        final String text = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
        try {
            final LightProtoCodec.LightProtoMessage message = type.getConstructor().newInstance();
            type.getMethod("parseFromTextFormat", String.class).invoke(message, text);
            // Encoding first: writeTo refuses a message that lacks a required field.
            final ByteBuf buf = Unpooled.buffer();
            message.writeTo(buf);
            final byte[] bytes = ByteBufUtil.getBytes(buf);
            System.out.println("JSON: " + LightProtoCodec.toJson(message));
            System.out.println("binary, " + bytes.length + " bytes: " + ByteBufUtil.hexDump(bytes));
            final LightProtoCodec.LightProtoMessage parsed = type.getConstructor().newInstance();
            parsed.parseFrom(bytes);
            System.out.print("text format of the parsed bytes:\n" + type.getMethod("toTextFormat").invoke(parsed));
        } catch (InvocationTargetException | RuntimeException e) {
            System.err.println("error: " + (e instanceof InvocationTargetException ? e.getCause() : e));
            System.exit(1);
        }
    }
}

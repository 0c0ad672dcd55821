/*
 * Names a cache key by passing its UTF-8 bytes to HashUtils.digest and using the result.
 */
package cn.lannenia.wlweather.encoder;

import java.nio.charset.StandardCharsets;

import cn.lannenia.wlweather.utils.HashUtils;

public class DefaultKeyEncoder implements KeyEncoder {

    @Override
    public String encode(String key) {
        return HashUtils.digest(key.getBytes(StandardCharsets.UTF_8));
    }
}

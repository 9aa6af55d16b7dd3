// Stand-in for Beyond Dimensions (not the real mod): an amount of a key.
package com.wintercogs.beyonddimensions.api.storage.key;

public record KeyAmount(long amount) {
}

// Stand-in for LightCompressor (not served by the registries here): the quality asked of a compression.
package com.abedelazizshe.lightcompressorlibrary;

public enum VideoQuality {
    MEDIUM
}

/*
 * Immutable set of start-up parameters for the account library: the service URL, platform, cuid,
 * app id, channel and a PassUIConfigBuilder. All six values must be non-null. A second constructor
 * fills app id and channel from a bit mask before the same checks run. equals, hashCode and
 * toString cover all six fields in one order.
 */
package com.evrario.pass.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SFPassInitConfig {
    private final String appId;
    private final String channel;
    private final String cuid;
    /**
     * Holds the builder itself rather than a built PassUIConfig, so settings changed on it later
     * are seen by anyone who builds from it afterwards.
     */
    private final PassUIConfigBuilder passUIConfigBuilder;
    private final String passUrl;
    private final String platform;

    public final String getPassUrl() {
        return passUrl;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getCuid() {
        return cuid;
    }

    public final PassUIConfigBuilder getPassUIConfigBuilder() {
        return this.passUIConfigBuilder;
    }

    public final String getAppId() {
        return this.appId;
    }

    /**
     * PassUIConfigBuilder does not override equals, so two configs match only when they hold the
     * very same builder object and all five strings are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SFPassInitConfig) {
                SFPassInitConfig passInitConfig = (SFPassInitConfig) obj;
                if (Intrinsics.areEqual(this.passUrl, passInitConfig.passUrl)) {
                    if (Intrinsics.areEqual(this.platform, passInitConfig.platform)) {
                        if (Intrinsics.areEqual(this.cuid, passInitConfig.cuid)) {
                            if (Intrinsics.areEqual(this.passUIConfigBuilder, passInitConfig.passUIConfigBuilder)) {
                                if (Intrinsics.areEqual(this.appId, passInitConfig.appId)) {
                                    if (Intrinsics.areEqual(this.channel, passInitConfig.channel)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached for null, another type, or any differing field.
            return false;
        } else {
            return true;
        }
    }

    public final String getChannel() {
        return this.channel;
    }

    /**
     * Combines passUrl, platform, cuid, builder, appId and channel with multiplier 31. The builder
     * contributes its identity hash, consistent with the identity check in equals.
     */
    @Override
    public int hashCode() {
        int i = 0;
        String str = this.passUrl;
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.platform;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.cuid;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        PassUIConfigBuilder passUIConfigBuilder = this.passUIConfigBuilder;
        hashCode = (hashCode + (passUIConfigBuilder != null ? passUIConfigBuilder.hashCode() : 0)) * 31;
        str = this.appId;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.channel;
        if (str != null) {
            i = str.hashCode();
        }
        // For instance, if every earlier part folds to 0, an appId hash of 2 and a channel hash of
        // 3 give 2 * 31 + 3 = 65.
        return hashCode + i;
    }

    @Override
    public String toString() {
        // Prints the builder through its default toString, since PassUIConfigBuilder does not
        // override it.
        StringBuilder stringBuilder = new StringBuilder("SFPassInitConfig(passUrl=");
        stringBuilder.append(this.passUrl);
        stringBuilder.append(", platform=");
        stringBuilder.append(this.platform);
        stringBuilder.append(", cuid=");
        stringBuilder.append(this.cuid);
        stringBuilder.append(", passUIConfigBuilder=");
        stringBuilder.append(this.passUIConfigBuilder);
        stringBuilder.append(", appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", channel=");
        stringBuilder.append(this.channel);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Rejects null for every argument before storing, so each getter returns non-null.
     */
    public SFPassInitConfig(String passUrl, String platform, String cuid, PassUIConfigBuilder passUIConfigBuilder, String appId, String channel) {
        Intrinsics.checkParameterIsNotNull(passUrl, "passUrl");
        Intrinsics.checkParameterIsNotNull(platform, "platform");
        Intrinsics.checkParameterIsNotNull(cuid, "cuid");
        Intrinsics.checkParameterIsNotNull(passUIConfigBuilder, "passUIConfigBuilder");
        Intrinsics.checkParameterIsNotNull(appId, "appId");
        Intrinsics.checkParameterIsNotNull(channel, "channel");
        this.passUrl = passUrl;
        this.platform = platform;
        this.cuid = cuid;
        this.passUIConfigBuilder = passUIConfigBuilder;
        this.appId = appId;
        this.channel = channel;
    }

    // Default-argument constructor: bit 0x10 defaults appId to "", bit 0x20 defaults channel to "android"
    public SFPassInitConfig(String passUrl, String platform, String cuid, PassUIConfigBuilder passUIConfigBuilder, String appId, String channel, int defaultMask, DefaultConstructorMarker marker) {
        // Mask 0x30 replaces both appId and channel, whatever was passed. Mask 0x20 alone keeps
        // the passed appId, which must still be non-null or the main constructor throws.
        this(passUrl, platform, cuid, passUIConfigBuilder, (defaultMask & 0x10) != 0 ? "" : appId, (defaultMask & 0x20) != 0 ? "android" : channel);
    }
}

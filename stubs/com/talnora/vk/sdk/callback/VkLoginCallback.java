package com.talnora.vk.sdk.callback;

/** Stand-in for the VK wrapper's login callback (see VkManager). */
public interface VkLoginCallback {
    void loginCallback(String vkId);
}

package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Stand-in for the NIM SDK's P2P read receipt (the app only observes it). */
public class MessageReceipt implements Serializable {
}

/*
 * Turns incoming chat callbacks into changes on the ChatState of the session that the subclass
 * supplies. Text and link callbacks queue messages that reach listeners only when a flush callback
 * arrives. Disable-link and typing callbacks look up links or members registered earlier and post
 * events on the state's buses. Status callbacks add and remove members in the same list that
 * typing lookups read. Every callback is dropped with a warning log when there is no session.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.thin.ChatMessageHandler;
import com.lantarex.thinclient.ThinClient;
import com.lantarex.thinclient.callbacks.FrameHandler;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.SortedStringMap;
import com.lantarex.utility.events.ActivityController;

import java.io.UnsupportedEncodingException;

public abstract class ChatEventHandler extends FrameHandler {
    Logger log = ThinClient.logger;

    public ChatEventHandler(ChatMessageHandler chat, ActivityController threadController) {
        super(chat, threadController);
    }

    @Override
    public final void onChatText(String text, Integer flags, Integer color) {
        // The message is only queued here; flushEvent listeners do not see it until onChatFlush
        // runs.
        ChatMessage m = new ChatMessage(text, flags, color);
        ChatSession s = this.getChatSession();
        if (s != null) {
            this.log.logDebug(this, "onChatText conf=" + s.getConferenceId() + ", text=" + text.toString());
            s.getChatState().addMessage(m);
        } else {
            this.log.logWarning(this, "onChatText IGNORED text=" + text.toString());
        }

    }

    @Override
    public final void onChatLink(String text, byte[] linkId, String url) {
        // The link id bytes are wrapped so that ChatState.addMessage can index the link by id,
        // which is how a later onChatDisableLink finds it.
        ChatLink m = new ChatLink(text, new ByteArrayWrapper(linkId), url);
        ChatSession s = this.getChatSession();
        if (s != null) {
            this.log.logDebug(this, "onChatLink conf=" + s.getConferenceId() + ", text=" + text.toString() + ", url=" + url);
            s.getChatState().addMessage(m);
        } else {
            this.log.logWarning(this, "onChatLink IGNORED text=" + text.toString() + ", url=" + url);
        }

    }

    @Override
    public final void onChatDisableLink(byte[] linkIdBytes, Boolean sessionClosed) {
        ChatSession s = this.getChatSession();
        if (s != null) {
            this.log.logDebug(this, "onChatDisableLink conf=" + s.getConferenceId() + ", linkId=" + (new ByteArrayWrapper(linkIdBytes)).toString());
            ChatState st = s.getChatState();
            ByteArrayWrapper id = new ByteArrayWrapper(linkIdBytes);
            boolean closed = sessionClosed;
            // ChatState.flush removes a link from this map once its batch is trimmed from
            // retention, so disabling such an old link finds nothing and posts no event.
            ChatLink link = (ChatLink)st.linksById.get(id);
            if (link != null) {
                link.enabled = false;
                // For a ChatLink, isLink always returns true, so the flags become 2. ChatMessage
                // reads that as underlined only, the same style a new link starts with.
                if (link.isLink()) {
                    link.flags = 2;
                } else {
                    link.flags = 0;
                }

                link.color = 0;
                // The posted link is the same object held in the pending or retained message
                // lists, so listeners see the changed flags and color on the copy already queued.
                st.linkDisableEvent.post(link, Boolean.valueOf(closed));
            }
        } else {
            this.log.logWarning(this, "onChatDisableLink IGNORED linkId=" + (new ByteArrayWrapper(linkIdBytes)).toString());
        }

    }

    @Override
    public final void onChatMemberIsTyping(byte[] memberIdBytes, Integer seconds) {
        ChatSession s = this.getChatSession();
        ByteArrayWrapper memberId = new ByteArrayWrapper(memberIdBytes);
        if (s != null) {
            this.log.logDebug(this, "onChatMemberIsTyping conf=" + s.getConferenceId() + ", memberId=" + memberId.toString());
            ChatState st = s.getChatState();
            // Ids here are the raw callback bytes, while onStatus builds them from the UTF-8 bytes
            // of the id string, so only a member that onStatus already added can be found.
            ChatMember m = (ChatMember)st.memberList.get(memberId);
            if (m != null) {
                st.typingEvent.post(m, seconds);
            }
        } else {
            this.log.logWarning(this, "onChatMemberIsTyping IGNORED memberId=" + memberId.toString());
        }

    }

    /**
     * A status message carries one member change as a key=value list: the member's id, its name
     * and a state of "joined" or "left".
     */
    @Override
    public final void onStatus(String status) {
        ChatSession s = this.getChatSession();
        SortedStringMap fields = KeyValueCodec.parse(status);
        ByteArrayWrapper memberId;
        try {
            // Every Java platform must support UTF-8, so this exception cannot occur in practice.
            // The id is parsed even when there is no session.
            memberId = new ByteArrayWrapper(fields.get("id").getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        if (s != null) {
            this.log.logDebug(this, "onChatStatus conf=" + s.getConferenceId() + ", status=" + status);
            ChatMemberList members = s.getChatState().getMemberList();
            if ("joined".equals(fields.get("state"))) {
                // The parsed name is passed as both the service client id and the display name.
                members.add(new ChatMember(memberId, fields.get("name"), fields.get("name")));
            } else if ("left".equals(fields.get("state"))) {
                members.remove(memberId);
            }
        } else {
            this.log.logWarning(this, "onChatStatus IGNORED status=" + status);
        }

    }

    @Override
    protected final void onInit() {
        this.bindChatTextListener();
        this.bindChatFlushListener();
        this.bindChatLinkListener();
        this.bindChatDisableLinkListener();
        this.bindChatTypingListener();
        this.bindStatusListener();
    }

    @Override
    public final void onChatFlush() {
        ChatSession s = this.getChatSession();
        if (s != null) {
            this.log.logDebug(this, "onChatFlush conf=" + s.getConferenceId());
            s.getChatState().flush();
        } else {
            this.log.logWarning(this, "onChatFlush IGNORED");
        }

    }

    /**
     * Supplies the session for every callback; returning null makes each callback log a warning
     * and drop its event.
     */
    protected abstract ChatSession getChatSession();
}

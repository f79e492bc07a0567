// Stand-in for the app's server: commitment journals (posts, photo albums, uploads) and the commitment video.
package replacementserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacementserver.Reply.o;

final class Journal {
    static final class Post {
        int id, contractId, author;
        String message;
        long posted, modified;
        final List<Upload> uploads = new ArrayList<>();
    }

    static final class Upload {
        int id, albumId, postId;
        String url;
        long inserted;
    }

    private final Store store;

    Journal(Store store) {
        this.store = store;
    }

    void register(ReplacementServer s) {
        s.on("/rest/v1/message/createCommitmentJournalPost", this::create);
        s.on("/userUpload/uploadImage/*", this::upload);
        s.on("/message/delete", r -> withPost(r, r.p("messageId"), true, p -> {
            store.posts.remove(p.id);
            return "The post has been deleted.";
        }));
        s.on("/rest/v1/userUpload/editPost", r -> r.p("message").isEmpty()
                ? Reply.fail("Please write your message.", o("message", "Please write your message."))
                : withPost(r, r.p("postId"), false, p -> {
            p.message = r.p("message");
            p.modified = Store.now();
            return "The post has been changed.";
        }));
        s.on("/rest/v1/messages/deleteUploads/*", r -> withPost(r, r.seg("messageId"), false, p -> {
            p.uploads.clear();
            return "The photos have been deleted.";
        }));
        s.on("/rest/v1/userUpload/delete/*", this::deleteUpload);
        s.on("/rest/v1/videoUpload/contract", this::video);
    }

    /** Owner, referee and supporters write in a commitment's journal. */
    static boolean canWrite(Contract k, Store.User u) {
        return k.owner == u.id || k.verifier() == u.id || k.supporters.contains(u.id);
    }

    private Reply create(Req r) {
        Store.User u = r.user();
        Contract k = store.byId(store.contracts, r.p("Message[ReferenceID]"));
        if (k == null || k.deleted || k.created == 0 || !canWrite(k, u)) return Reply.error("You cannot write in this journal.", 2);
        Post p = new Post();
        p.id = store.nextId();
        p.contractId = k.id;
        p.author = u.id;
        p.message = r.p("Message[Message]");
        p.posted = p.modified = Store.now();
        store.posts.put(p.id, p);
        for (int to : Commitments.involved(k)) {
            if (to != u.id) store.notify(to, u.id, k.id, "journal", Contracts.link(k) + "/commitmentJournalContainer",
                    u.username + " wrote in the journal of \"" + k.name() + "\".");
        }
        String posted = String.valueOf(p.posted);
        return Reply.ok(o("ID", String.valueOf(p.id), "MessageData", 0, "UserID", u.id, "Message", p.message, "Inserted", posted,
                "Modified", posted, "TypeID", 3, "ReferenceID", String.valueOf(k.id), "Deleted", 0, "Posted", (int) p.posted,
                "ReadFlag", 0, "Read", "0", "MarkedAsSpam", 0, "shareUrl", Contracts.link(k) + "/post/" + p.id,
                "isPostedOnFB", r.p("Message[isPostedOnFB]")));
    }

    private Reply upload(Req r) {
        Store.User u = r.user();
        Post p = store.byId(store.posts, r.seg("messageId"));
        byte[] image = r.files.get("file");
        Contract k = p == null ? null : store.contracts.get(p.contractId);
        if (p == null || p.author != u.id || !String.valueOf(k.albumId).equals(r.seg("albumId"))) {
            return Reply.error("This album or post does not exist.", 2);
        }
        if (image == null || image.length == 0) return Reply.fail("No picture was received.", o("file", "No picture was received."));
        Upload up = new Upload();
        up.id = store.nextId();
        up.albumId = k.albumId;
        up.postId = p.id;
        up.url = store.saveFile("album" + k.albumId, image, "jpg");
        up.inserted = Store.now();
        p.uploads.add(up);
        return Reply.ok(upload(up));
    }

    static Map<String, Object> upload(Upload up) {
        String t = String.valueOf(up.inserted);
        return o("ID", String.valueOf(up.id), "AlbumID", String.valueOf(up.albumId), "url", up.url, "width", "", "height", "",
                "caption", null, "position", "0", "enabled", "1", "media", "image", "type", "image", "Inserted", t, "Modified", null,
                "recentlyUploaded", "1", "image", up.url, "album_cover", "0", "thumbnailUrl", up.url, "messageId", String.valueOf(up.postId), "date", t);
    }

    private interface PostAction {
        String apply(Post p);
    }

    /** Runs the action on the user's own post (the commitment's owner may also delete others' posts in its journal). */
    private Reply withPost(Req r, String id, boolean ownerToo, PostAction action) {
        Store.User u = r.user();
        Post p = store.byId(store.posts, id);
        if (p == null) return Reply.error("This post does not exist.", 2);
        if (p.author != u.id && !(ownerToo && store.contracts.get(p.contractId).owner == u.id)) {
            return Reply.error("You cannot change this post.", 2);
        }
        return Reply.ok(o("message", action.apply(p)));
    }

    private Reply deleteUpload(Req r) {
        Store.User u = r.user();
        for (Post p : store.posts.values()) {
            for (Upload up : p.uploads) {
                if (String.valueOf(up.id).equals(r.seg("uploadId"))) {
                    if (p.author != u.id) return Reply.error("You cannot delete this photo.", 2);
                    p.uploads.remove(up);
                    return Reply.ok(o("message", "The photo has been deleted."));
                }
            }
        }
        return Reply.error("This photo does not exist.", 2);
    }

    private Reply video(Req r) {
        Store.User u = r.user();
        Contract k = store.byId(store.contracts, r.p("contractId"));
        byte[] video = r.files.get("video-blob");
        if (k == null || k.owner != u.id || !k.isRunning()) return Reply.error("You can only add a video to your own running commitment.", 2);
        if (video == null || video.length == 0) return Reply.fail("No video was received.", o("video-blob", "No video was received."));
        if (video.length > Site.MAX_VIDEO_BYTES) return Reply.fail("The video is too large.", o("video-blob", "The video is too large."));
        k.videoId = String.valueOf(store.nextId());
        k.videoUrl = store.saveFile("video", video, "mp4");
        k.videoStatus = "Waiting for review";
        // success carries no top-level statusText: the app reads the texts from data
        return Reply.ok(o("videoUploadId", k.videoId, "statusText", k.videoStatus,
                "successMessage", "Your video has been received and will be reviewed shortly."));
    }
}

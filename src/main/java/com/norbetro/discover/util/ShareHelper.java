/*
 * Builds a share chooser for a song or a playlist and fills each candidate app's intent with
 * message text suited to that app. The public entry points wrap the item in a SongShareAction or
 * PlaylistShareAction. launchShareChooser passes each intent it builds, with its ShareTarget, to
 * that callback, and the callback routes back to dispatchSongShare or dispatchPlaylistShare to add
 * the extras. Each listed app's intent is wrapped in a PendingIntent and carried, with its channel
 * flag, inside an intent addressed to this app's MainActivity. Channel tests use bitwise AND
 * because every ShareTarget flag is a separate bit.
 */
package com.norbetro.discover.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.text.Html;
import android.text.TextUtils;

import com.norbetro.discover.ApplicationController;
import com.norbetro.discover.activities.MainActivity;
import com.norbetro.discover.content.model.PlaylistEntryData;
import com.norbetro.discover.content.playlist.PlaylistData;
import com.norbetro.discover.content.playlist.PlaylistDetailSource;
import com.norbetro.discover.media.TrackPlayer;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    private static void putSongShareExtras(int channel, PlaylistEntryData entry, Intent intent) {
        putSongShareExtrasWithHandle(channel, entry, intent, null);
    }

    private static void putSongShareExtrasWithHandle(int channel, PlaylistEntryData entry, Intent intent,
                                                     String twitterHandle) {

        // Both email targets share one branch; the HTML body is converted with Html.fromHtml and a
        // subject line is added.
        int emailFlags = ShareHelper.ShareTarget.EmailNative.flag | ShareHelper.ShareTarget.EmailGmail.flag;

        // Each flag is a single low bit, so the AND is positive only when the channel matches; for
        // EmailGmail, 3 & 2 = 2.
        if ((emailFlags & channel) > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildSongMessage(entry)));
            intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this song on Tunecrate Radio");
        } else if ((ShareTarget.Sms.flag & channel) > 0) {
            // SMS apps read the "sms_body" extra rather than EXTRA_TEXT.
            intent.putExtra("sms_body", buildSongMessage(entry));
        } else if ((ShareTarget.Twitter.flag & channel) > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, buildSongMessageWithHandle(entry, twitterHandle));
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, buildSongMessage(entry));
        }
    }

    private static void putPlaylistShareExtras(int channel, PlaylistData playlist, Intent intent) {
        boolean isCollection = MiscUtils.isCollectionId(playlist.getPlaylistId());
        // A collection's message uses its title in place of a link.
        String defaultBody = isCollection ? buildCollectionMessage(playlist) : buildPlaylistMessage(playlist);
        int emailFlags = ShareHelper.ShareTarget.EmailNative.flag | ShareHelper.ShareTarget.EmailGmail.flag;

        if ((emailFlags & channel) > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(defaultBody));
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    "Check out this " + (isCollection ? "collection" : "playlist") + " on Tunecrate Radio");
        } else if ((ShareTarget.Sms.flag & channel) > 0) {
            intent.putExtra("sms_body", defaultBody);
        } else if ((ShareTarget.Twitter.flag & channel) > 0) {
            String twitterBody = isCollection ? buildCollectionMessageWithHandle(playlist) : buildPlaylistMessageWithHandle(playlist);
            intent.putExtra(Intent.EXTRA_TEXT, twitterBody);
        } else {
            intent.putExtra(Intent.EXTRA_TEXT, defaultBody);
        }
    }

    private static void shareSong(PlaylistEntryData entry, String handle) {
        launchShareChooser(SongShareAction.create(entry, handle));
    }

    public static void sharePlaylist(PlaylistData playlist) {
        // a collection can only be shared when it has a link
        if (!MiscUtils.isCollectionId(playlist.getPlaylistId()) ||
                (playlist.getTitle() != null && !playlist.getTitle().isEmpty())) {
            launchShareChooser(PlaylistShareAction.create(playlist));
        }
    }

    /**
     * A null holder is ignored and no chooser opens.
     */
    public static void shareFromPlaylistHolder(PlaylistDetailSource playlistHolder) {
        if (playlistHolder != null) {
            sharePlaylist(playlistHolder.getPlaylistData());
        }
    }

    /**
     * A null player is ignored; the handle is used only for Twitter.
     */
    public static void shareFromMediaSource(TrackPlayer mediaSource, String preferredHandle) {
        if (mediaSource != null) {
            shareSong(mediaSource.getEntry(), preferredHandle);
        }
    }

    private static void launchShareChooser(f.c.c_2<ShareTarget, Intent> shareOptionPrep) {
        Context context = ApplicationController.getAppContext();
        PackageManager pm = context.getPackageManager();

        Intent smsDefaultIntent = null;
        boolean useDefault = false;
        // On KitKat and later the system default SMS app is asked for. When one exists, its SEND
        // intent becomes the base intent and useDefault turns off the sms/mms package guessing
        // further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
            if (!TextUtils.isEmpty(defaultSmsPackageName)) {
                smsDefaultIntent = new Intent()
                        .setAction(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .addCategory(Intent.CATEGORY_DEFAULT)
                        .setPackage(defaultSmsPackageName);
                useDefault = true;
                shareOptionPrep.a(ShareTarget.Other, smsDefaultIntent);
            }
        }

        // Without a default SMS app, the stock messaging package is tried. If nothing resolves it,
        // an smsto: VIEW intent is used instead and filled as the Sms target, so its text goes
        // into sms_body.
        if (smsDefaultIntent == null) {
            smsDefaultIntent = new Intent()
                    .setAction(Intent.ACTION_SEND)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .setType("text/plain")
                    .setPackage(ShareTarget.Sms.packageName);
            shareOptionPrep.a(ShareTarget.Other, smsDefaultIntent);

            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(smsDefaultIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList.size() == 0) {
                smsDefaultIntent = new Intent(Intent.ACTION_VIEW);
                smsDefaultIntent.setData(Uri.parse("smsto:"));
                smsDefaultIntent.setType("vnd.android-dir/mms-sms");
                smsDefaultIntent.addCategory(Intent.CATEGORY_DEFAULT);
                shareOptionPrep.a(ShareTarget.Sms, smsDefaultIntent);
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Packages that handle the base SMS intent are recorded so the loop below skips them and
        // does not list them twice.
        ArrayList<String> allAddedPackages = new ArrayList<String>();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(smsDefaultIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName.trim();
            allAddedPackages.add(packageName);
        }

        // Every activity that accepts plain-text SEND is a candidate; only allow-listed packages
        // are kept.
        List<ResolveInfo> resolveIntents = pm.queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        List<LabeledIntent> labeledIntents = new ArrayList<LabeledIntent>();

        for (ResolveInfo res : resolveIntents) {
            String packageName = res.activityInfo.packageName.trim();
            if (allAddedPackages.contains(packageName)) {
                continue;
            }

            // The native email package is matched by substring, so any package name containing
            // "android.email" counts; the other packages must match exactly.
            boolean add = (packageName.equals(ShareTarget.Twitter.packageName) ||
                    packageName.equals(ShareTarget.Facebook.packageName) ||
                    packageName.equals(ShareTarget.EmailGmail.packageName) ||
                    packageName.contains(ShareTarget.EmailNative.packageName) ||
                    packageName.equals(ShareTarget.WhatsApp.packageName)
            );

            // Guessing messaging apps by package name applies only when no default SMS app was
            // found.
            if (!add && useDefault == false && (packageName.contains("mms") || packageName.contains("sms")
                    || packageName.contains("android.talk"))) {
                add = true;
            }

            if (add) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                ShareTarget shareType = ShareTarget.Other;
                if (packageName.equals(ShareTarget.Twitter.packageName)) {
                    shareType = ShareHelper.ShareTarget.Twitter;
                } else if (packageName.equals(ShareTarget.Facebook.packageName)) {
                    shareType = ShareHelper.ShareTarget.Facebook;
                } else if (packageName.equals(ShareTarget.WhatsApp.packageName)) {
                    shareType = ShareHelper.ShareTarget.WhatsApp;
                } else if (packageName.contains(ShareTarget.EmailNative.packageName)) {
                    shareType = ShareHelper.ShareTarget.EmailNative;
                    intent.setType("message/rfc822");
                } else if (packageName.equals(ShareTarget.EmailGmail.packageName)) {
                    shareType = ShareHelper.ShareTarget.EmailGmail;
                    intent.setType("message/rfc822");
                } else if (packageName.contains("sms") || packageName.contains("mms") ||
                        packageName.contains("android.talk")) {
                    shareType = ShareTarget.Other;
                }

                // Extras are written before the PendingIntent is created so that it carries them.
                shareOptionPrep.a(shareType, intent);

                // All targets use request code 0, but each intent names a different component, so
                // they stay separate PendingIntents; FLAG_UPDATE_CURRENT replaces extras left from
                // an earlier share.
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The chooser entry starts this app's MainActivity with the real target's
                // PendingIntent and channel flag rather than opening the target directly.
                Intent picker = new Intent();
                picker.setAction("com.norbetro.discover.SHARE_ACTION");
                picker.setPackage(MiscUtils.getPackageInfo2().packageName);
                picker.setClassName(MiscUtils.getPackageInfo2().packageName, MainActivity.class.getCanonicalName());
                picker.putExtra("PARAM_SHARE_PENDING_INTENT", pi);
                picker.putExtra("PARAM_SHARE_CHANNEL", shareType.flag);
                labeledIntents.add(
                        new LabeledIntent(picker, packageName, res.loadLabel(pm), res.getIconResource()));
            }
        }

        // This uses the outer query for the base SMS intent. If no app handled it and there is at
        // least one listed app, the last listed intent becomes the chooser's main intent and is
        // taken out of the list so it does not appear twice; otherwise the SMS intent is used.
        Intent chooserIntent = resolveInfoList.isEmpty() && !labeledIntents.isEmpty()
                ? labeledIntents.remove(labeledIntents.size() - 1) : smsDefaultIntent;
        Intent openInChooser = Intent.createChooser(chooserIntent, "Share via");

        if (!labeledIntents.isEmpty()) {

            LabeledIntent[] extraIntents = labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]);

            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        }
        // NEW_TASK is required because the chooser starts from the application context, not from
        // an Activity.
        openInChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(openInChooser);
    }

    private static String buildSongUrl(PlaylistEntryData entry) {
        return "http://tunecrate.example/ul/songs?id=" + entry.songId;
    }

    private static String buildSongMessage(PlaylistEntryData entry) {
        return buildSongMessageWithHandle(entry, null);
    }

    private static String buildSongMessageWithHandle(PlaylistEntryData entry, String twitterHandle) {
        twitterHandle = twitterHandle != null ? "@" + twitterHandle : null;
        return "Check out \"" + entry.songName + "\" by " + (twitterHandle != null ? twitterHandle : entry.artistName)
                + " " + (twitterHandle != null ? "on @Tunecrate Radio " : "") + buildSongUrl(entry);
    }

    /**
     * "playlist_" is prepended to the id, the prefix that MiscUtils.parsePlaylistId strips again;
     * id 42 gives ...?id=playlist_42.
     */
    private static String buildPlaylistUrl(PlaylistData playlist) {
        return "http://tunecrate.example/ul/playlists?id=playlist_" + playlist.getPlaylistId();
    }

    static void dispatchSongShare(PlaylistEntryData entry, String preferredHandle, ShareTarget target, Intent intent) {
        // Only Twitter receives the preferred handle; every other target falls through to the
        // version without a handle.
        switch (target) {
            case Twitter:
                putSongShareExtrasWithHandle(target.flag, entry, intent, preferredHandle);
                return;
        }


        putSongShareExtras(target.flag, entry, intent);
    }

    static void dispatchPlaylistShare(PlaylistData playlist, ShareTarget target, Intent intent) {
        putPlaylistShareExtras(target.flag, playlist, intent);
    }

    private static String getDescription(PlaylistData playlist) {
        return playlist.getTitle();
    }

    private static String buildPlaylistMessage(PlaylistData playlist) {
        return "Check out this \"" + playlist.getOwnerName() + "\" playlist on Tunecrate Radio " + buildPlaylistUrl(playlist);
    }

    private static String buildPlaylistMessageWithHandle(PlaylistData playlist) {
        return "Check out this \"" + playlist.getOwnerName() + "\" playlist on @Tunecrate Radio " + buildPlaylistUrl(playlist);
    }

    private static String buildCollectionMessage(PlaylistData playlist) {
        return "Check out this \"" + playlist.getOwnerName() + "\" collection on Tunecrate Radio " + getDescription(playlist);
    }

    private static String buildCollectionMessageWithHandle(PlaylistData playlist) {
        return "Check out this \"" + playlist.getOwnerName() + "\" collection on @Tunecrate Radio " + getDescription(playlist);
    }


    /**
     * Each target carries a distinct one-bit flag, a package name used to match installed apps,
     * and a display label.
     */
    public enum ShareTarget {
        /**
         * This package name is matched as a substring, not as a full package name.
         */
        EmailNative(1 << 0, "android.email", "Email"),
        EmailGmail(1 << 1, "com.google.android.gm", "Email"),
        Twitter(1 << 2, "com.twitter.android", "Twitter"),
        Facebook(1 << 3, "com.facebook.katana", "Facebook"),
        FacebookMessenger(1 << 4, "com.facebook.orca", "Facebook Messenger"),
        WhatsApp(1 << 5, "com.whatsapp", "WhatsApp"),
        Sms(1 << 6, "com.android.mms", "SMS"),
        Other(1 << 7, "other", "Other");

        public int flag;
        public String label;
        public String packageName;

        ShareTarget(int flag, String packageName, String label) {
            this.flag = flag;
            this.packageName = packageName;
            this.label = label;
        }

        /**
         * Only an exact single-flag match gives a specific target; an unknown or combined value
         * such as 3 gives Other.
         */
        public static ShareTarget fromFlag(int flag) {
            return EmailNative.flag == flag ? EmailNative :
                    EmailGmail.flag == flag ? EmailGmail :
                            Twitter.flag == flag ? Twitter :
                                    Facebook.flag == flag ? Facebook :
                                            FacebookMessenger.flag == flag ? FacebookMessenger :
                                                    WhatsApp.flag == flag ? WhatsApp :
                                                            Sms.flag == flag ? Sms :
                                                                    Other.flag == flag ? Other : Other;
        }
    }
}

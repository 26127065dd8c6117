/*
 * Builds an ACTION_SEND intent carrying optional recipients, subject, body and one file
 * attachment, and launches it through a chooser. The intent type starts as text/plain and is
 * replaced by the attachment's MIME type when its extension is known.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

public class EmailSharer {
    /**
     * Send email with attached file
     * @return always true
     */
    public static boolean sendEmail(Context context, String title, String[] recipients, String subject, String body, File attachment){
        final String TYPE_EMAIL = "text/plain";
        final String defaultTitle = "Email:";
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType(TYPE_EMAIL);
        // A null or empty title makes the chooser show "Email:".
        if(title== null || title.isEmpty()){
            title = defaultTitle;
        }
        if(recipients!=null) {
            email.putExtra(Intent.EXTRA_EMAIL, recipients);
        }
        if(subject!=null && !subject.isEmpty()) {
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if(body!=null && !body.isEmpty()){
            email.putExtra(Intent.EXTRA_TEXT, body);
        }
        if(attachment!=null) {
            Uri uri = Uri.fromFile(attachment);
            // The extension is taken from the file URI; for example, ".../report.pdf" gives "pdf",
            // which the singleton map resolves to application/pdf.
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String type = mime.getMimeTypeFromExtension(ext);
            email.putExtra(Intent.EXTRA_STREAM, uri);
            // An extension with no known type keeps text/plain.
            if (type != null) email.setType(type);
        }
        // The context must be non-null. The method returns true whenever startActivity returns
        // without throwing.
        context.startActivity(Intent.createChooser(email, title));
        return true;
    }
}

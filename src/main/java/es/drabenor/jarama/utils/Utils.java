/*
 * Opens a share chooser for a title, subtitle and link. It asks the package manager which
 * activities accept ACTION_SEND as text/plain and as text/html. The chooser's own intent carries
 * an HTML body. Activities that handle plain text but not HTML get explicit plain-text intents,
 * added as initial intents so they also appear in the chooser.
 */
package es.drabenor.jarama.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * Sharing
     *
     * @param context
     * @param titulo
     * @param subtitulo
     * @param enlace
     * @param hashtag
     */
    public static void shareIt(Context context, String titulo, String subtitulo, String enlace, String hashtag) {

        // Used to list the activities that can receive an ACTION_SEND intent of each MIME type.
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");

        // Plain-text handlers, queried while the intent is still typed text/plain.
        List<ResolveInfo> listaPlano = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The same intent is re-typed, so the chooser's main intent ends up as text/html.
        intent.setType("text/html");

        List<ResolveInfo> listaHtml = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        String cuerpo = titulo + "\n" + subtitulo + "\n\n" + enlace;

        // Html.fromHtml turns the markup into styled text in which the title links to enlace.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<a href='" + enlace + "'>" + titulo + "</a><br/>" + subtitulo + "\n\n"));

        Intent openInChooser = Intent.createChooser(intent, "Compartir");

        List<Intent> extraIntents = new ArrayList<Intent>();
        List<String> listaNombresHtml = new ArrayList<String>();
        ResolveInfo ri;
        Intent intentCompartir;
        String packageName;

        /*
         *Quitar del listado plano, aquellas entradas que esten en el listado html
         */
        for (int i = 0; i < listaHtml.size(); i++) {

            ri = listaHtml.get(i);
            listaPlano.remove(ri);
            // Activity names are collected so that the next loop can skip any plain-text entry
            // whose activity also takes HTML, whichever ResolveInfo objects the removal above
            // matched.
            listaNombresHtml.add(ri.activityInfo.name);

        }


        for (int i = 0; i < listaPlano.size(); i++) {
            ri = listaPlano.get(i);
            packageName = ri.activityInfo.packageName;

            // HTML-capable activities are left out here because the chooser's main intent already
            // reaches them, so they are not listed twice.
            if (!(listaNombresHtml.contains(ri.activityInfo.name))) {
                intentCompartir = new Intent();
                // An explicit component sends each extra intent straight to that one activity.
                intentCompartir.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intentCompartir.setAction(Intent.ACTION_SEND);
                intentCompartir.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                // All four branches set the same type and plain body; they differ only in which
                // upper-cased activity name they match.
                if (ri.activityInfo.name.toUpperCase(Locale.getDefault()).contains("TWITTER")) {

                    intentCompartir.setType("text/plain");

                    intentCompartir.putExtra(Intent.EXTRA_TEXT, cuerpo);

                    extraIntents.add(intentCompartir);
                } else if (ri.activityInfo.name.toUpperCase(Locale.getDefault()).contains("FACEBOOK")) {

                    intentCompartir.setType("text/plain");

                    intentCompartir.putExtra(Intent.EXTRA_TEXT, cuerpo);

                    extraIntents.add(intentCompartir);
                } else if (ri.activityInfo.name.toUpperCase(Locale.getDefault()).contains("GOOGLE.ANDROID.LIBRARIES.SOCIAL")) {

                    intentCompartir.setType("text/plain");

                    intentCompartir.putExtra(Intent.EXTRA_TEXT, cuerpo);

                    extraIntents.add(intentCompartir);

                } else {

                    intentCompartir.setType("text/plain");

                    intentCompartir.putExtra(Intent.EXTRA_TEXT, cuerpo);

                    extraIntents.add(intentCompartir);
                }

            }

        }


        // toArray fills this presized array and returns it.
        Intent[] arr = new Intent[extraIntents.size()];

        arr = extraIntents.toArray(arr);

        // The plain-text targets are shown in the chooser alongside the apps that match the HTML
        // intent.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arr);

        context.startActivity(openInChooser);
    }
}

/*
 * A record that holds a level, a message and an optional exception, and appends itself to the
 * plugin's current log file. The static log and debug helpers create an instance and call
 * logToFile, which opens the file in append mode for each entry. correctLogFileSaving does the
 * housekeeping. It trims the Logs folder, moves the current log into Logs under a timestamp name,
 * deletes data-folder files whose dot-split names have three parts ending in an integer, and
 * removes .lck files from Logs. The static fields call CustomCreatures.getInstance() when the
 * class is initialized.
 */
package me.galririx.customcreatures;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/** This is a pretty simple logging  mechanism...
 * The main goal here is to alleviate
 * the process of logging stuff.
 */

public record FileLogger(Level logLevel, String informationString, Exception exception) {

    /**
     * Pruning continues while at least five date-named files remain, so at most four are left
     * before the current log is moved in as a fifth.
     */
    private final static int MAX_FILES_AMOUNT = 5;
    private final static File LOG_DIRECTORY =
            new File(CustomCreatures.getInstance().getDataFolder(), "Logs");
    /**
     * Used both to name saved logs and to parse existing names. DateFormat.parse reads only a
     * leading match, so a name that ends in ".txt" after the timestamp still parses.
     */
    private final static DateFormat DATE_FORMAT =
            new SimpleDateFormat("dd.MM.yyyy_HHmmss");

    /**
     * A null exception makes toString use the short two-line form and leaves out the error marker.
     */
    public FileLogger(Level logLevel, String informationString) {
        this(logLevel, informationString, null);
    }


    public static void correctLogFileSaving() {

        LOG_DIRECTORY.mkdirs();

        if (LOG_DIRECTORY.isDirectory() && LOG_DIRECTORY.exists()) {
            File[] files = LOG_DIRECTORY.listFiles();

            // delete the oldest log files until there is room for a new one
            if (files != null && files.length >= MAX_FILES_AMOUNT) {
                // getFittingFiles also deletes names that do not parse, which is why the list is
                // fetched again after every deletion.
                List<Path> fittingFiles = getFittingFiles(LOG_DIRECTORY);
                // Index 0 is the oldest file, because getSortedList orders the files by ascending
                // parsed time.
                while (fittingFiles.size() >= MAX_FILES_AMOUNT) {
                    fittingFiles.get(0).toFile().delete();
                    fittingFiles = getFittingFiles(LOG_DIRECTORY);
                }
            }
        }

        File savedLogFile = new File(LOG_DIRECTORY, DATE_FORMAT.format(new Date()) + ".txt");
        // renameTo reports failure by returning false rather than throwing. The log file is only
        // handed to deleteLogFile after a successful move.
        if (CustomCreatures.getInstance().getLogFile().renameTo(savedLogFile)) {
            Logger.getLogger("CustomCreatures").log(Level.WARNING, "Special Mobs: Saved log file!");
            CustomCreatures.deleteLogFile();
        } else {
            Logger.getLogger("CustomCreatures").log(Level.WARNING, "Special Mobs: Could not properly save log file!");
        }

        String[] strings = CustomCreatures.getInstance().getDataFolder().list();

        if (strings != null && strings.length > 1) {
            String[] nameParts;
            for (String fileName : strings) {
                // The name is split on literal dots: "a.b.7" gives three parts with an integer
                // last part and is deleted, while "config.yml" gives two parts and is kept.
                nameParts = fileName.split("\\.");

                if (nameParts.length != 3) {
                    continue;
                }

                try {
                    Integer.parseInt(nameParts[2]);
                } catch (NumberFormatException ignored) {
                    continue;
                }

                File file = new File(CustomCreatures.getInstance().getDataFolder(), fileName);
                file.delete();
            }
        }

        strings = LOG_DIRECTORY.list();

        if (strings != null && strings.length > 1) {

            // lck represents a lock file - there should not be any lock files!
            for (String s : strings) {

                // Lock files are matched only by the .lck suffix. A SecurityException on delete is
                // swallowed, so the remaining names are still processed.
                if (s.endsWith(".lck")) {
                    File file = new File(LOG_DIRECTORY, s);
                    try {
                        file.delete();
                    } catch (SecurityException ignored) {

                    }
                }
            }

        }


    }

    /**
     * The true flag appends, so entries build up in the file until correctLogFileSaving moves it.
     * An IOException is only printed to standard error.
     */
    public void logToFile() {
        try (BufferedWriter writer =
                     new BufferedWriter(new FileWriter(CustomCreatures.getInstance().getLogFile(), true))) {
            // toString begins with a newline when an exception is present, so the marker ends up
            // on a line of its own.
            if (exception != null) {
                writer.write("###Error###");
            }
            writer.write(toString());
            writer.write("\n");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * With level WARNING, message "x" and no exception, this returns "WARNING\nx". With an
     * exception, the exception's own toString follows on a third line.
     */
    public String toString() {

        if (exception != null) {
            return "\n" +
                    logLevel + "\n" +
                    informationString + "\n" +
                    exception;
        }

        return logLevel + "\n" + informationString;
    }


    public static void log(Level logLevel, String informationString, Exception exception) {
        new FileLogger(logLevel, informationString, exception).logToFile();
    }

    public static void log(Level logLevel, String informationString) {
        new FileLogger(logLevel, informationString).logToFile();
    }

    /**
     * Debug entries use Level.FINE but go to the same file as all other entries.
     */
    public static void debug(String informationString, Exception exception) {
        new FileLogger(Level.FINE, informationString, exception).logToFile();
    }

    /**
     * Returns the directory's date-named files as paths, oldest first. It returns an empty list
     * for a null directory, a non-directory or an empty directory.
     */
    private static List<Path> getFittingFiles(File directory) {

        ArrayList<Path> result = new ArrayList<>();

        if (directory == null) {
            return result;
        }
        if (!directory.isDirectory()) {
            return result;
        }
        if (directory.listFiles() == null || directory.listFiles().length < 1) {
            return result;
        }

        // Deletion happens before the listing is read again, so the later sort only sees names
        // that parse.
        removeBadFiles(directory.listFiles());

        File[] files = directory.listFiles();

        if (files == null || files.length < 1) {
            return result;
        }

        for (File file : getSortedList(files)) {
            result.add(file.toPath());
        }

        return result;
    }

    private static void removeBadFiles(File[] files) {

        if (files == null || files.length < 1) {
            return;
        }

        for (File file : files) {
            try {
                // Any name that does not start with the timestamp pattern is deleted, whatever its
                // extension.
                DATE_FORMAT.parse(file.getName());
            } catch (ParseException e) {
                file.delete();
            }
        }

    }

    /**
     * The result is rebuilt from the parsed times, so each entry points to LOG_DIRECTORY with a
     * reformatted name and a ".txt" suffix, not to the original File object.
     */
    private static List<File> getSortedList(File[] files) {

        ArrayList<File> result = new ArrayList<>();

        Arrays.stream(files)
                .map(File::getName)
                .map(n -> {
                    try {
                        return DATE_FORMAT.parse(n).getTime();
                    } catch (ParseException e) {
                        // Unparsable names become null here and are dropped by the nonNull filter
                        // that follows.
                        return null;
                    }
                })
                .filter(Objects::nonNull)
                .sorted(Comparator.naturalOrder())
                .forEach(n -> result.add(new File(LOG_DIRECTORY, DATE_FORMAT.format(new Date(n)) + ".txt")));

        return result;

    }


}

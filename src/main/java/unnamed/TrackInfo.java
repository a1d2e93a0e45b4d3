package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The tags of one audio file as the tag editor shows and writes them. picture is "" for no cover,
 * "inpic" to keep the file's own picture, otherwise the path of a cover image.
 */
public class TrackInfo {

    public String title = "";
    public String album = "";
    public String artist = "";
    public String track = "";
    public String year = "";
    public String genre = "";
    public String picture = "";

    /** The genre spinner's list; genres read from files are added to it. */
    public static ArrayList<String> genres = new ArrayList<String>();

    /** Fills the 80 ID3v1 genres, only while the list is empty. */
    public static void loadGenres() {
        if (genres.isEmpty()) {
            genres.addAll(Arrays.asList("Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge",
                    "Hip-Hop", "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock",
                    "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
                    "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance", "Classical",
                    "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise", "AlternRock", "Bass",
                    "Soul", "Punk", "Space", "Meditative", "Instrumental Pop", "Instrumental Rock", "Ethnic",
                    "Gothic", "Darkwave", "Techno-Industrial", "Electronic", "Pop-Folk", "Eurodance", "Dream",
                    "Southern Rock", "Comedy", "Cult", "Gangsta", "Top 40", "Christian Rap", "Pop/Funk", "Jungle",
                    "Native American", "Cabaret", "New Wave", "Psychadelic", "Rave", "Showtunes", "Trailer",
                    "Lo-Fi", "Tribal", "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll",
                    "Hard Rock"));
        }
    }
}

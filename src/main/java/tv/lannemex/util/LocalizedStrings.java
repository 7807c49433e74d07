/*
 * Keeps an in-memory dictionary of user-facing text in two scripts and returns the entry for the
 * current language. Each public static String field is a lookup key. initialize(Context) fills a
 * HashMap that maps those keys to two-element arrays and reads the language index from
 * AppSettings. translate(String) then picks one element of the array by that index. The array
 * helpers build ordered lists for menus, tabs and preferences by calling translate on a fixed
 * sequence of keys, so initialize must run first: the map field stays null until it does.
 */
package tv.lannemex.util;

import android.content.Context;

import java.util.HashMap;

/**
 * Every member is static, so the dictionary and the chosen language index are shared by all code
 * in the process, and no instance state exists.
 */
public class LocalizedStrings
{
    // General strings
    public static String appName = "app_name";
    /**
     * Here field names and key strings match, but several later ones differ (readingDirection, the
     * rtrsCategories, fontsize and preference keys, developerName, developerSite). A literal
     * copied from a field name would miss in those cases, while passing the field itself always
     * finds the entry.
     */
    public static String actionSettings = "action_settings";
    public static String television = "television";
    public static String foto = "foto";

    // Main menu strings
    public static String NavMenu1 = "NavMenu1";
    public static String NavMenu2 = "NavMenu2";
    public static String NavMenu5 = "NavMenu5";

    public static String NavMenu6 = "NavMenu6";
    public static String NavMenu7 = "NavMenu7";
    public static String NavMenu8 = "NavMenu8";

    public static String NavMenu9 = "NavMenu9";
    public static String NavMenu10 = "NavMenu10";
    public static String NavMenu11 = "NavMenu11";

    // Drawer
    public static String draweropen = "draweropen";
    public static String drawerclose = "drawerclose";
    public static String categories = "categories";
    public static String of = "of";

    // TV
    public static String TVCategories1 = "TVCategories1";
    public static String TVCategories2 = "TVCategories2";
    public static String TVCategories3 = "TVCategories3";
    public static String TVCategories4 = "TVCategories4";
    public static String TVCategories5 = "TVCategories5";
    /**
     * tvradionews is its own key even though initialize gives it the same two texts as
     * TVCategories5, so rewording one label leaves the other unchanged.
     */
    public static String tvradionews = "tvradionews";
    public static String sharevia = "sharevia";
	
	//Misc
	public static String reload = "reload";
    /**
     * loading and pleaseWait both end in an ellipsis inside the stored text itself, so it shows in
     * both scripts without the caller adding it.
     */
    public static String loading = "loading";
    public static String topNewsCategoryName = "topNewsCategoryName";
    public static String homeCategoryName = "homeCategoryName";

    public static String pleaseWait = "pleaseWait";

    // About
    public static String developedby = "developedby";
    /**
     * developerName and developerSite use key strings unrelated to their field names. Lookups
     * still work because initialize stores each entry under the field's value, not its name.
     */
    public static String developerName = "bitlabweb";
    public static String developerSite = "bitlabsite";
	public static String mobileappteam = "mobileappteam";
    /**
     * The version text ends in a colon and a space in both scripts, while appversion holds the
     * same literal in both slots, so that value reads identically whatever the language index is.
     */
    public static String version = "version";
    public static String appversion = "appversion";

	// TV streams
	public static String liveradio = "liveradio";
	public static String livetv = "livetv";
    public static String nostream = "nostream";
	public static String ok = "ok";


	//Strings for toasts
	public static String pressBackOneMoreTimeToExist = "pressBackOneMoreTimeToExist";


	// Video player
	public static String videoReproductionNotPossible = "videoReproductionNotPossible";
	/**
	 * This key's field name uses an underscore while its key string matches it exactly. Lookup
	 * depends only on the string.
	 */
	public static String error_player = "error_player";


	// Dialogs

	public static String warning = "warning";
	/**
	 * videodatamessage and continuebutton are separate entries. Neither is derived from warning,
	 * so each must be present in initialize to avoid an empty string.
	 */
	public static String videodatamessage = "videodatamessage";
	public static String continuebutton = "continuebutton";

	public static String imagesaved = "imagesaved";

	/**
	 * touchToClearCache and announcement are grouped here, but the map does not care about
	 * grouping; only the put in initialize matters.
	 */
	public static String touchToClearCache = "touchToClearCache";
	public static String announcement = "announcement";

	/**
	 * Each setting in the next two groups has a title key and a matching key ending in exp for its
	 * explanation. These are two independent map entries.
	 */
	public static String mobiledatawarning = "mobiledatawarning";
	public static String mobiledatawarningexp = "mobiledatawarningexp";

	public static String helpscreen = "helpscreen";
	public static String helpscreenexp = "helpscreenexp";


	/**
	 * The two prompt texts ending in a colon (this one and doYouWantToCallThisNumber) keep that
	 * colon in both scripts.
	 */
	public static String doYouWantToSendEmailToThisAddress = "doYouWantToSendEmailToThisAddress";
	public static String googlePlayServicesMissing = "googlePlayServicesMissing";

	public static String erroroccuredonmaprendering = "erroroccuredonmaprendering";

	// Radio
	public static String trebinje = "trebinje";
	/**
	 * The city and station keys are placed in initialize far from these fields. That is harmless
	 * because order of puts does not affect lookup.
	 */
	public static String doboj = "doboj";
	public static String radiorepublikesrpske = "radiorepublikesrpske";
	public static String beograd = "beograd";

	// Photo Gallery
	public static String photogallery = "photogallery";
	public static String save = "save";


	// Settings
	public static String data = "data";
	/**
	 * cachesize and memoryConsumption are labels only. No sizes are computed here.
	 */
	public static String cachesize = "cachesize";
	public static String memoryConsumption = "memoryConsumption";


	/**
	 * Keys from here to doYouWantToCallThisNumber have no group heading of their own but are
	 * resolved exactly like the rest.
	 */
	public static String rtrscentral = "rtrscentral";
	public static String erroroccured = "erroroccured";
	public static String nointernetconnection = "nointernetconnection";
	public static String dataerroroccured = "dataerroroccured";
	public static String tryagain = "tryagain";
	public static String cancel = "cancel";
	public static String sectionsopenclose = "sectionsopenclose";
	/**
	 * The key string uses an underscore where the field name uses camel case. Pass the field, not
	 * its name.
	 */
	public static String readingDirection = "reading_direction";
	public static String taptoclose = "taptoclose";
	public static String nextprevious = "nextprevious";
	public static String back = "back";
	public static String duration = "duration";
	/**
	 * rerun's stored text includes a leading and trailing space in both scripts, so translate
	 * returns it padded.
	 */
	public static String rerun = "rerun";
	
	public static String doYouWantToCallThisNumber = "doYouWantToCallThisNumber";

    // Television content

    public static String televizijars = "televizijars";

    /**
     * The about-page paragraph keys are numbered 1 to 3 for each of television and radio. No
     * helper gathers them into an array, so each is fetched by its own key.
     */
    public static String televizijaretekst1 = "televizijaretekst1";
    public static String televizijatekst2 = "televizijatekst2";
    public static String televizijatekst3 = "televizijatekst3";

    public static String radiors = "radiors";

    public static String radiotekst1 = "radiotekst1";
    public static String radiotekst2 = "radiotekst2";
    public static String radiotekst3 = "radiotekst3";

    /**
     * multimediartrs is the heading text; internetrtrs and teletekstrtrs hold the paragraphs
     * stored beneath it in initialize.
     */
    public static String multimediartrs = "multimediartrs";

    public static String internetrtrs = "internetrtrs";

    public static String teletekstrtrs = "teletekstrtrs";

    /**
     * The six keys use underscore strings and feed categoryNames in order 1 to 6. Their texts are
     * stored in one contiguous block in initialize.
     */
    public static String rtrsCategories1 = "rtrs_categories1";
    public static String rtrsCategories2 = "rtrs_categories2";
    public static String rtrsCategories3 = "rtrs_categories3";
    public static String rtrsCategories4 = "rtrs_categories4";
    public static String rtrsCategories5 = "rtrs_categories5";
    public static String rtrsCategories6 = "rtrs_categories6";

    /**
     * contact stores the same two texts as rtrsCategories6, but the keys are distinct, so changing
     * one entry does not affect the other.
     */
    public static String contact = "contact";
    public static String sendemail = "sendemail";
    public static String call = "call";

    /**
     * Seven day-abbreviation keys, one per day. Unlike the menu and tab keys, no method here
     * returns them as an ordered array.
     */
    public static String pon = "pon";
    public static String uto = "uto";
    public static String sre = "sre";
    public static String cet = "cet";
    public static String pet = "pet";
    public static String sub = "sub";
    public static String ned = "ned";

    /**
     * These four size-name keys store the same texts as preferenceFontsizeTitles1 to 4, yet
     * fontSizeTitles reads only the preference keys. Editing these does not change that array.
     */
    public static String smallFontsize = "small_fontsize";
    public static String mediumFontsize = "medium_fontsize";
    public static String bigFontsize = "big_fontsize";
    public static String extraBigFontsize = "extra_big_fontsize";

    /**
     * The contact-page keys from here to itcenters are single labels or lines of text. All of them
     * switch script with the language index.
     */
    public static String correspondents = "correspondents";

    public static String internetredakcija = "internetredakcija";
    public static String email = "email";
    public static String communicationAndPromotion = "communicationAndPromotion";
    public static String tvRedaction = "tvRedaction";
    public static String radioRedaction = "radioRedaction";
    public static String rtrsDirection = "rtrsDirection";
    public static String organizator = "organizator";
    public static String rtrsaddress = "rtrsaddress";
    public static String postalcode = "postalcode";
    public static String marketing = "marketing";
    public static String fax = "fax";
    public static String rtvTax = "rtvTax";
    public static String itcenters = "itcenters";

    /**
     * Place names are stored in both scripts like any other text, so they also follow the language
     * index.
     */
    public static String lukavica = "lukavica";
    public static String bijeljina = "bijeljina";
    public static String prijedor = "prijedor";
    public static String brcko = "brcko";

    /**
     * fontsize is a single heading label, separate from the per-size keys above and below.
     */
    public static String fontsize = "fontsize";

    public static String settings = "settings";

    /**
     * central and radio are short labels; radio's texts match those of NavMenu5 but live under a
     * different key.
     */
    public static String central = "central";
    public static String radio = "radio";

    /**
     * Titles and values come in matching groups of four that the helpers pair by position. Adding
     * a fifth size means a new field in both groups, new puts for both, and a new element in both
     * helper arrays.
     */
    public static String preferenceFontsizeTitles1 = "preference_fontsize_titles1";
    public static String preferenceFontsizeTitles2 = "preference_fontsize_titles2";
    public static String preferenceFontsizeTitles3 = "preference_fontsize_titles3";
    public static String preferenceFontsizeTitles4 = "preference_fontsize_titles4";

    public static String preferenceFontsizeValues1 = "preference_fontsize_values1";
    public static String preferenceFontsizeValues2 = "preference_fontsize_values2";
    public static String preferenceFontsizeValues3 = "preference_fontsize_values3";
    public static String preferenceFontsizeValues4 = "preference_fontsize_values4";

    /**
     * language is the label key only. The actual language choice comes from AppSettings in
     * initialize.
     */
    public static String language = "language";

	/**
	 * The last four settings keys are also the last entries put by initialize.
	 */
	public static String basicsettings = "basicsettings";
	public static String textsettings = "textsettings";
	public static String pushnotification = "pushnotification";
	public static String pushnotificationtext = "pushnotificationtext";


    /**
     * Builds a new four-element array on every call, translating title keys 1 to 4 in order, so
     * the result reflects the language index at call time. With index 0 it is Mala, Srednja,
     * Velika, Ekstra velika.
     */
    public static String[] fontSizeTitles()
    {
        return new String[] {translate(preferenceFontsizeTitles1), translate(preferenceFontsizeTitles2), translate(preferenceFontsizeTitles3), translate(preferenceFontsizeTitles4)};
    }

    /**
     * Pairs by position with fontSizeTitles. The value keys store identical text in both slots:
     * position 1 yields medium whether the index is 0 or 1. The values therefore stay fixed while
     * the matching titles change script.
     */
    public static String[] fontSizeValues()
    {
        return new String[] {translate(preferenceFontsizeValues1), translate(preferenceFontsizeValues2), translate(preferenceFontsizeValues3), translate(preferenceFontsizeValues4)};
    }

	/**
	 * Returns six translated labels in key order 1 to 6. The trailing comma inside the array
	 * initializer adds no element.
	 */
	public static String[] categoryNames()
	{
		return new String[] {translate(rtrsCategories1), translate(rtrsCategories2),
				translate(rtrsCategories3), translate(rtrsCategories4), translate(rtrsCategories5),
				translate(rtrsCategories6), };
	}
	/**
	 * Returns five labels in order TVCategories1 to 5. The trailing comma and blank line before
	 * the closing brace add no element.
	 */
	public static String[] tvCategories()
	{
		return new String[] {translate(TVCategories1), translate(TVCategories2),
				translate(TVCategories3), translate(TVCategories4), translate(TVCategories5),

		};
	}

	/**
	 * Returns nine labels. With index 1, element 2 is translate(NavMenu5), the Cyrillic Радио, so
	 * array position 2 corresponds to NavMenu5.
	 */
	public static String[] navMenuNames()
	{
		return new String[] {translate(NavMenu1), translate(NavMenu2),
				translate(NavMenu5), translate(NavMenu6),
				translate(NavMenu7), translate(NavMenu8),
				translate(NavMenu9), translate(NavMenu10),
				translate(NavMenu11) };
	}

    /**
     * Looks up stringKey in the shared map and returns the slot chosen by languageIndex. Before
     * initialize runs, translations is null and containsKey throws NullPointerException. Matching
     * uses string equality, so any string equal to a stored key finds it, not just the field
     * reference.
     */
    public static String translate(String stringKey)
    {
        // This check turns an unknown key into an empty string rather than a failure on a missing
        // array. A null key is also reported absent by HashMap and ends in the same fallback.
        if(translations.containsKey(stringKey))
        {
            // Index 0 is the Latin text and 1 the Cyrillic: translate(cancel) gives Odustani at 0
            // and Одустани at 1. Every stored array has exactly two entries, so any other index
            // throws ArrayIndexOutOfBoundsException.
            return translations.get(stringKey)[languageIndex];
        }

        // A key that initialize never stored shows up as blank text rather than an error.
        return "";
    }

    /**
     * Rebuilds the whole dictionary and rereads the language index. Calling it again replaces
     * both, but strings and arrays already returned by translate or the helpers keep their earlier
     * text. The Context is used only to read the language setting.
     */
    public static void initialize(Context c)
    {
        // A new map replaces the old one instead of clearing it, so a repeated call drops all
        // earlier entries before repopulating.
        translations = new HashMap<String, String[]>();

        // This value selects the slot for every later translate call. Only 0 and 1 name an
        // existing slot.
        languageIndex = AppSettings.getLanguage(c);

         // Every put stores Latin text first and Cyrillic second, which keeps index 0 and 1
         // meaning the same script for all keys. Reusing a key would overwrite the earlier entry,
         // since HashMap.put replaces the value.
         translations.put(appName, new String[] { "RTRS", "РТРС" } );
         translations.put(actionSettings, new String[] { "Podešavanja", "Подешавања" } );
         translations.put(television, new String[] { "Televizija", "Телевизија" } );
         translations.put(foto, new String[] { "Foto", "Фото" } );
         // These nine menu entries are the ones navMenuNames reads. NavMenu9 stores the same texts
         // as appName, and NavMenu8 the same as foto.
         translations.put(NavMenu1, new String[] { "Vijesti", "Вијести" } );
         translations.put(NavMenu2, new String[] { "TV", "ТВ" } );
         translations.put(NavMenu5, new String[] { "Radio", "Радио" } );
         translations.put(NavMenu6, new String[] { "Video", "Видео" } );
         translations.put(NavMenu7, new String[] { "Audio", "Аудио" } );
         translations.put(NavMenu8, new String[] { "Foto", "Фото" } );
         translations.put(NavMenu9, new String[] { "RTRS", "РТРС" } );
         translations.put(NavMenu10, new String[] { "Kontakt", "Контакт" } );
         translations.put(NavMenu11, new String[] { "O aplikaciji", "О апликацији" } );
         translations.put(draweropen, new String[] { "Otvori", "Отвори" } );
         translations.put(drawerclose, new String[] { "Zatvori", "Затвори" } );
         translations.put(categories, new String[] { "Kategorije", "Категорије" } );
         translations.put(of, new String[] { "od", "од" } );
         // The tab labels read by tvCategories; their order in the array comes from the helper,
         // not from this block.
         translations.put(TVCategories1, new String[] { "Pregled programa", "Преглед програма" } );
         translations.put(TVCategories2, new String[] { "Uživo", "Уживо" } );
         translations.put(TVCategories3, new String[] { "Najave", "Најаве" } );
         translations.put(TVCategories4, new String[] { "Emisije", "Емисије" } );
         translations.put(TVCategories5, new String[] { "Novosti", "Новости" } );
         translations.put(tvradionews, new String[] { "Novosti", "Новости" } );
         translations.put(sharevia, new String[] { "Podijeli preko", "Подијели преко" } );
         translations.put(loading, new String[] { "Učitavanje...", "Учитавање..." } );
         translations.put(topNewsCategoryName, new String[] { "Najvažnije", "Најважније" } );
		 // Entries may appear in any order here because lookup is by key alone.
		 translations.put(reload, new String[] { "Osvježi", "Освјежи" } );
		 translations.put(homeCategoryName, new String[] { "Vijesti", "Вијести" } );
         translations.put(pleaseWait, new String[] { "Molimo pričekajte...", "Молимо причекајте..." } );
         translations.put(developedby, new String[] { "Aplikaciju razvio", "Апликацију развио" } );
         // This entry and developerSite hold identical text in both slots, so they read the same
         // in either language.
         translations.put(developerName, new String[] { "Primer Soft d.o.o.", "Primer Soft d.o.o." } );
         translations.put(mobileappteam, new String[] { "tim za mobilne aplikacije", "тим за мобилне апликације" } );
         translations.put(developerSite, new String[] { "www.primersoft.example", "www.primersoft.example" } );
         translations.put(version, new String[] { "Verzija: ", "Верзија: " } );
         // translate(appversion) returns exactly this literal. Changing what that lookup shows
         // means editing both slots here.
         translations.put(appversion, new String[] { "2.1.18", "2.1.18" } );
         translations.put(liveradio, new String[] { "Radio uživo", "Радио уживо" } );
         translations.put(livetv, new String[] { "TV uživo", "ТВ уживо" } );
         // The long stream notice is one literal per script. The message text is returned
         // unchanged, including its final period.
         translations.put(nostream, new String[] { "TV PROGRAM UŽIVO je isključen dok traju emisije na koje RTRS nema pravo emitovanja preko interneta.", "ТВ ПРОГРАМ УЖИВО је искључен док трају емисије на које РТРС нема право емитовања преко интернета." } );
		 translations.put(ok, new String[] { "U redu", "У реду" } );
         translations.put(pressBackOneMoreTimeToExist, new String[] { "Pritisnite 'Back' dugme još jednom za izlazak iz aplikacije.", "Притисните 'Back' дугме још једном за излазак из апликације." } );
         translations.put(videoReproductionNotPossible, new String[] { "Reprodukcija odabranog video snimka trenutno nije moguća. Molimo pokušajte kasnije.", "Репродукција одабраног видео снимка тренутно није могућа. Молимо покушајте касније" } );
         // The player error text is stored per script like the rest; a caller gets whichever slot
         // languageIndex selects.
         translations.put(error_player, new String[] { "YouTube video se ne može reprodukovati.", "YouTube видео се не може репродуковати." } );
		 translations.put(warning, new String[] { "Upozorenje.", "Упозорење." } );
		 translations.put(videodatamessage, new String[] { "Pregled video snimaka uzrokuje povećanje internet saobraćaja. Kako biste izbjegli povećane telefonske troškove, koristite WIFI konekciju.", "Преглед видео снимака узрокује повећање интернет саобраћаја. Како бисте избјегли повећане телефонске трошкове, користите WIFI конекцију." });
		translations.put(continuebutton, new String[] { "Nastavi", "Настави" } );
		 translations.put(imagesaved, new String[] { "Slika sačuvana.", "Слика сачувана." } );
        translations.put(announcement, new String[] { "Obavještenje", "Обавјештење" } );

        // Four location names are put here, while trebinje, doboj and beograd are put later. The
        // map holds them all the same way.
        translations.put(lukavica, new String[] { "Lukavica", "Лукавица" } );
		 translations.put(bijeljina, new String[] { "Bijeljina", "Бијељина" } );
		 translations.put(prijedor, new String[] { "Prijedor", "Приједор" } );
		 translations.put(brcko, new String[] { "Brčko", "Брчко" } );

		 translations.put(touchToClearCache, new String[] { "Dodirnite da očistite keš.", "Додирните да очистите кеш." } );

		 // Title and exp explanation are stored as independent entries, so one can exist without
		 // the other.
		 translations.put(mobiledatawarning, new String[] { "Upozorenje o korišćenju mobilnih podataka", "Упозорење о коришћењу мобилних података" } );
		 translations.put(mobiledatawarningexp, new String[] { "Prikazuje se upozorenje prije video striminga ukoliko je aktivna samo mobilna konekcija na interent.", "Приказује се упозорење прије видео стриминга уколико је активна само мобилна конекција на интернет." } );

		 translations.put(helpscreen, new String[] { "Prikaži uputstva", "Прикажи упутства" } );
		 translations.put(helpscreenexp, new String[] { "Jednom se prikazuju pomoćni ekrani po pokretanju aplikacije.", "Једном се приказују помоћни екрани по покретању апликације." } );

         translations.put(doYouWantToSendEmailToThisAddress, new String[] { "Da li želite da pošaljete E-Poštu na ovu adresu:", "Да ли желите да пошаљете Е-Пошту на ову адресу:" } );
         translations.put(googlePlayServicesMissing, new String[] { "GooglePlayServices nisu instalirani ili su isključeni.", "GooglePlayServices нису инсталирани или су искључени." } );
         translations.put(erroroccuredonmaprendering, new String[] {"Desila se greška na iscrtavanju mape.", "Десила се грешка на исцртавању мапе." } );

		 // The padding spaces inside both rerun texts are part of the stored value.
		 translations.put(rerun, new String[] {" R ", " Р "} );
		 translations.put(radiorepublikesrpske, new String[] {"Radio Republike Srpske", "Радио Републике Српске"} );

		 translations.put(photogallery, new String[] {"Foto galerija", "Фото галерија"} );
		 translations.put(save, new String[] {"Sačuvaj", "Сачувај"} );

        // Settings labels for the data section; like every entry, they exist only after initialize
        // runs.
        translations.put(data, new String[] {"Podaci", "Подаци"} );
        translations.put(cachesize, new String[] {"Veličina keša", "Величина кеша"} );
        translations.put(memoryConsumption, new String[] {"Zauzeće memorije", "Заузеће меморије"} );

		 // From here to doYouWantToCallThisNumber, each put pairs a key with its two script forms
		 // in the fixed Latin, Cyrillic order.
		 translations.put(rtrscentral, new String[] {"Radio Televizija Republike Srpske", "Радио Телевизија Републике Српске"} );
		 translations.put(erroroccured, new String[] {"Greška", "Грешка"} );
		 translations.put(nointernetconnection, new String[] {"Nijedna internet konekcija nije aktivna.", "Ниједна интернет конекција није активна."} );
		 translations.put(dataerroroccured, new String[] {"Desila se greška prilikom učitavanja podataka.", "Десила се грешка приликом учитавања података."} );
		 translations.put(tryagain, new String[] {"Pokušajte ponovo", "Покушајте поново"} );
		 translations.put(cancel, new String[] {"Odustani", "Одустани"} );
		 translations.put(sectionsopenclose, new String[] {"Sekcije", "Секције"} );
		 translations.put(readingDirection, new String[] {"Smjer čitanja", "Смјер читања"} );
		 translations.put(taptoclose, new String[] {"(dodirnite ekran da zatvorite)", "(додирните екран да затворите)"} );
		 translations.put(nextprevious, new String[] {"Prethodna/sljedeća vijest", "Претходна-сљедећа вијест"} );
		 translations.put(back, new String[] {"Nazad", "Назад"} );
		 translations.put(duration, new String[] {"Trajanje", "Трајање"} );

		 // The prompt ends in a colon in both scripts.
		 translations.put(doYouWantToCallThisNumber, new String[] {"Da li želite da pozovete ovaj broj:", "Да ли желите да позовете овај број:"} );

         // Each long about-page paragraph is a single literal per script. Escaped quotes inside it
         // are part of the text.
         translations.put(televizijars, new String[] {"Televizija RS", "Телевизија РС"} );
         translations.put(televizijaretekst1, new String[] {"Televizija Republike Srpske počela je s radom 19. aprila 1992. godine, kada je emitovan prvi Dnevnik iz banjalučkog studija. U maju iste godine kanal \"S\" iz Pala počeo je s emitovanjem svog programa, sve do 31.12.1993. godine kada je uspostavljen zajednički sistem prenosa i emitovanja programa Srpske radio-televizije, odnosno Radio-televizije Republike Srpske.Radio Televizija Republike Srpske jedan je od tri ravnopravna emitera u okviru \u0408avnog servisa Bosne i Hercegovine, koja prati dešavanja prije svega u našem entitetu (Republici Srpskoj) i sve one informacije koje interesuju naše pretplatnike (RTV taksa osnovni je vid finansiranja naše kuće).",
                                                                                   "Телевизија Републике Српске почела је с радом 19. априла 1992. године, када је емитован први Дневник из бањалучког студија. У мају исте године канал \"С\" из Пала почео је с емитовањем свог програма, све до 31.12.1993. године када је успостављен заједнички систем преноса и емитовања програма Српске радио-телевизије, односно Радио-телевизије Републике Српске. Радио Телевизија Републике Српске један је од три равноправна емитера у оквиру Јавног сервиса Босне и Херцеговине, која прати дешавања прије свега у нашем ентитету (Републици Српској) и све оне информације које интересују наше претплатнике (РТВ такса основни је вид финансирања наше куће)." } );
         translations.put(televizijatekst2, new String[] {"Program Televizije pripremaju četiri redakcije: Redakcija informativno-političkog programa, Redakcija zabavnog i sportskog programa, Redakcija filmskog i dokumentarnog programa i Redakcija kulturno-obrazovnog, dječijeg i omladinskog programa.",
                                                                                             "Програм Телевизије припремају четири редакције: Редакција информативно-политичког програма, Редакција забавног и спортског програма, Редакција филмског и документарног програма и Редакција културно-образовног, дјечијег и омладинског програма." } );
         translations.put(televizijatekst3, new String[] {"Ove godine naša Televizija dobila je tri Međunarodne nagrade na Festivalu u Baru i Rimu, a svake godine u maju organizujemo tradicionalni Đurđevdanski festival dječije muzike.",
                                                                                   "Ове године наша Телевизија добила је три Међународне награде на Фестивалу у Бару и Риму, а сваке године у мају организујемо традиционални Ђурђевдански фестивал дјечије музике." } );

         translations.put(radiors, new String[] {"Radio RS", "Радио РС"} );
         translations.put(radiotekst1, new String[] {"Radio Republike Srpske svakodnevno emituje 24 sata programa iz vlastite produkcije. Radio talasima pokrivamo područje Republike Srpske, Bosne i Hercegovine, dijelove Srbije i Crne Gore i Hrvatske, a putem interneta mogu nas slušati širom svijeta.Program priprema 60 stalno zaposlenih novinara, urednika, snimatelja, ton majsotra, muzičkih saradnika, lektora i organizatora u Studiju Banjaluka i informativno-tehničkim centrima u I.Sarajevu, Trebinju, Bijeljini, Prijedoru i Beogradu. Pored stalno zaposlenih u programu je angažovano 12 honorarnih, 6 stručnih saradnika i oko 30-ak stalnih i povremenih honorarnih dopisnika.",
                                                                                   "Радио Републике Српске свакодневно емитује 24 сата програма из властите продукције. Радио таласима покривамо подручје Републике Српске, Босне и Херцеговине, дијелове Србије и Црне Горе и Хрватске, а путем интернета могу нас слушати широм свијета.Програм припрема 60 стално запослених новинара, уредника, сниматеља, тон мајсотра, музичких сарадника, лектора и организатора у Студију Бањалука и информативно-техничким центрима у И.Сарајеву, Требињу, Бијељини, Приједору и Београду. Поред стално запослених у програму је ангажовано 12 хонорарних, 6 стручних сарадника и око 30-ак сталних и повремених хонорарних дописника." } );
         translations.put(radiotekst2, new String[] {"Radio RS raspolaže sa dvije emisione režije, od kojih je jedna digitalna, jednom prijemnom i jednom super modernom režijom za najsloženiju tonsku obradu i produkciju. Sistem Radija zasniva se na mreži računara koja omogućava novinarima i saradnicima brz i efikasan unos tonskog materijala u emisionu režiju. Svi novinari i saradnici su obučeni za samostalnu montažu vlastitih priloga i sadržaja na postojećim softerima, a materijali sa terena mogu se emitovati direktno ili u vrlo kratkom periodu zbog mogućnosti brze tonske obrade u kojoj pored novinara učestvuju i snimatelji i ton majstori.",
                                                                                   "Радио РС располаже са двије емисионе режије, од којих је једна дигитална, једном пријемном и једном супер модерном режијом за најсложенију тонску обраду и продукцију. Систем Радија заснива се на мрежи рачунара која омогућава новинарима и сарадницима брз и ефикасан унос тонског материјала у емисиону режију. Сви новинари и сарадници су обучени за самосталну монтажу властитих прилога и садржаја на постојећим софтерима, а материјали са терена могу се емитовати директно или у врло кратком периоду због могућности брзе тонске обраде у којој поред новинара учествују и сниматељи и тон мајстори." } );
         translations.put(radiotekst3, new String[] {"U produkcionoj digitalnoj režiji moguće je snimati sve vrste muzičkih sadržaja i svih govornih formi, počev od radio drama, radio novela, igrokaza, dječijih bajki, raznih vrsta marketinških poruka itd.Frekvencije Radio RS - program emituje na devet frekvencija: Banjaluka 90,9, Banjaluka, Prijedor i Gradiška 92,7, Doboj 90,7, Petrovo 93,5, Bijeljina 89,9, Sarajevo 88,7, Trebinje 92,8, Han Pijesak 90,3, Srbinje 87,9.",
                                                                                   "У продукционој дигиталној режији могуће је снимати све врсте музичких садржаја и свих говорних форми, почев од радио драма, радио новела, игроказа, дјечијих бајки, разних врста маркетиншких порука итд. Фреквенције Радио РС - програм емитује на девет фреквенција: Бањалука 90,9, Бањалука, Приједор и Градишка 92,7, Добој 90,7, Петрово 93,5, Бијељина 89,9, Сарајево 88,7, Требиње 92,8, Хан Пијесак 90,3, Србиње 87,9." } );

         // multimediartrs is the heading; the two following entries are the paragraphs.
         translations.put(multimediartrs, new String[] {"Multimedija RTRS (Internet i teletekst)", "Мултимедија РТРС (Интернет и телетекст)"} );
         translations.put(internetrtrs, new String[] {"Internet RTRS Sa znanjem upotrebe Interneta kao sistema koji objedinjuje tehnološke i medijske osobine, izvire moć da se djeluje na mnjenje mnogo brže nego kod „tradicionalnih” medija. U tom smislu Web je medij koji umrežava neslućen broj korisnika, a internetski portal mjesto gdje se vijesti obnavljaju dok događaj još traje, uz sposobnost da se u realnom vremenu izvještava javnost.  Ono zbog čega je Internet i novinarstvo na njemu upravo „vruć” i izazovan posao je činjenica da se čitaocima daje i doslovno zahtijeva mogućnost da „koriste” medij sa svim njegovim uslugama. Prva verzija RTRS-ovog sajta izašla je početkom 2001. godine pod nazivom „www.lannemex.tv“ i do danas sajt radi pod tim imenom. Krajem 2002. godine izašla je druga (grafički malo svjetlija) verzija. Izrada nove, treće verzije počela je u maju 2004. godine. Sajt je zvanično pušten 19. decembra 2004., a pravi početak rada bio je 22. decembra u novoosnovanoj redakciji Multimedije. U martu 2009. godine napravljen je novi dizajn sajta (četvrta verzija), a u oktobru 2012. godine je puštena najnovija verzija sajta koja je i sada aktuelna.",
                                                            "Интернет РТРС. Са знањем употребе Интернета као система који обједињује технолошке и медијске особине, извире моћ да се дјелује на мњење много брже него код „традиционалних” медија. У том смислу Wеб је медиј који умрежава неслућен број корисника, а интернетски портал мјесто гдје се вијести обнављају док догађај још траје, уз способност да се у реалном времену извјештава јавност.  Оно због чега је Интернет и новинарство на њему управо „врућ” и изазован посао је чињеница да се читаоцима даје и дословно захтијева могућност да „користе” медиј са свим његовим услугама. Прва верзија РТРС-овог сајта изашла је почетком 2001. године под називом „www.lannemex.tv“ и до данас сајт ради под тим именом. Крајем 2002. године изашла је друга (графички мало свјетлија) верзија. Израда нове, треће верзије почела је у мају 2004. године. Сајт је званично пуштен 19. децембра 2004., а прави почетак рада био је 22. децембра у новооснованој редакцији Мултимедије. У марту 2009. године направљен је нови дизајн сајта (четврта верзија), а у октобру 2012. године је пуштена најновија верзија сајта која је и сада актуелна." } );

         translations.put(teletekstrtrs, new String[] {"Teletekst RTRS sa emitovanjem je počeo juna 2003.godine a u okviru Službe Multimedija je od oktobra 2004. godine. Redizajniran je i osvježavan dva puta. Našim gledaocima pružamo putem kratkih, fleš vijesti najnovije i najaktuelnije vijesti iz politike, kulture, privrede, sporta, kao i niz servisnih informacija i marketinških sadržaja. Informacije u Redakciju dolaze iz raznih izvora, agencija, službi za informisanje, dojava građana itd.",
                                                        "Телетекст РТРС. Са емитовањем је почео јуна 2003.године а у оквиру Службе Мултимедија је од октобра 2004. године. Редизајниран је и освјежаван два пута. Нашим гледаоцима пружамо путем кратких, флеш вијести најновије и најактуелније вијести из политике, културе, привреде, спорта као и низ сервисних информација и маркетиншких садржаја. Информације у Редакцију долазе из разних извора, агенција, служби за информисање, дојава грађана итд." } );

         // Texts for the six keys that categoryNames returns in this same order.
         translations.put(rtrsCategories1, new String[] {"Novosti", "Новости"} );
         translations.put(rtrsCategories2, new String[] {"Mapa", "Мапа"} );
         translations.put(rtrsCategories3, new String[] {"O nama", "О нама"} );
         translations.put(rtrsCategories4, new String[] {"Struktura", "Структура"} );
         translations.put(rtrsCategories5, new String[] {"RTV taksa", "РТВ такса"} );
         translations.put(rtrsCategories6, new String[] {"Kontakt", "Контакт"} );

         translations.put(contact, new String[] {"Kontakt", "Контакт"} );
         translations.put(sendemail, new String[] {"Pošalji E-Poštu", "Пошаљи Е-Пошту"} );
         translations.put(call, new String[] {"Pozovi", "Позови"} );

         // Day abbreviations are uppercase in both scripts and are stored one key per day.
         translations.put(pon, new String[] {"PON", "ПОН"} );
         translations.put(uto, new String[] {"UTO", "УТО"} );
         translations.put(sre, new String[] {"SRE", "СРЕ"} );
         translations.put(cet, new String[] {"ČET", "ЧЕТ"} );
         translations.put(pet, new String[] {"PET", "ПЕТ"} );
         translations.put(sub, new String[] {"SUB", "СУБ"} );
         translations.put(ned, new String[] {"NED", "НЕД"} );

         // Same texts as the preference title entries further down, but separate keys.
         translations.put(smallFontsize, new String[] {"Mala", "Мала"} );
         translations.put(mediumFontsize, new String[] {"Srednja", "Средња"} );
         translations.put(bigFontsize, new String[] {"Velika", "Велика"} );
         translations.put(extraBigFontsize, new String[] {"Ekstra velika", "Екстра велика"} );

         // trebinje and doboj are put here rather than beside the other locations; placement
         // within initialize has no effect.
         translations.put(trebinje, new String[] {"Trebinje", "Требиње"} );
         translations.put(doboj, new String[] {"Doboj", "Добој"} );

         translations.put(correspondents, new String[] {"Dopisništva", "Дописништва"} );
         translations.put(beograd, new String[] {"Beograd", "Београд"} );

         translations.put(internetredakcija, new String[] {"Internet redakcija", "Интернет редакција"} );
         translations.put(email, new String[] {"Elektronska pošta", "Електронска пошта"} );
         translations.put(communicationAndPromotion, new String[] {"Služba za komunikaciju i promociju", "Служба за комуникацију и промоцију"} );
         translations.put(tvRedaction, new String[] {"TV uredništvo", "ТВ уредништво"} );
         translations.put(radioRedaction, new String[] {"Radio uredništvo", "Радио уредништво"} );
         translations.put(rtrsDirection, new String[] {"Direkcija RTRS-a", "Дирекција РТРС-а"} );

         // Contact details are stored with script-specific spelling, so they switch with the
         // language index like labels do.
         translations.put(organizator, new String[] {"Organizator", "Организатор"} );
         translations.put(rtrsaddress, new String[] {"Trg Republike Srpske br. 9", "Трг Републике Српске бр. 9"} );
         translations.put(postalcode, new String[] {"78 000 Banja Luka", "78 000 Бања Лука"} );
         translations.put(marketing, new String[] {"Marketing", "Маркетинг"} );
         // The parentheses are part of the stored fax text in both scripts.
         translations.put(fax, new String[] {"(faks)", "(факс)"} );

         translations.put(rtvTax, new String[] {"RTV taksa", "РТВ Такса"} );
         translations.put(itcenters, new String[] {"Informativno-tehnički centri", "Информативно-технички центри"} );

         translations.put(fontsize, new String[] {"Veličina teksta", "Величина текста"} );
         translations.put(settings, new String[] {"Podešavanja", "Подешавања"} );

         translations.put(central, new String[] {"Centrala", "Централа"} );
         translations.put(radio, new String[] {"Radio", "Радио"} );


         // Read by fontSizeTitles by position 1 to 4, so their order determines the titles' order
         // there.
         translations.put(preferenceFontsizeTitles1, new String[] {"Mala", "Мала"} );
		 translations.put(preferenceFontsizeTitles2, new String[] {"Srednja", "Средња"} );
         translations.put(preferenceFontsizeTitles3, new String[] {"Velika", "Велика"} );
         translations.put(preferenceFontsizeTitles4, new String[] {"Ekstra velika", "Екстра велика"} );

         // Both slots hold the same lowercase word, so fontSizeValues returns the same four values
         // regardless of language.
         translations.put(preferenceFontsizeValues1, new String[] {"small", "small"} );
         translations.put(preferenceFontsizeValues2, new String[] {"medium", "medium"} );
         translations.put(preferenceFontsizeValues3, new String[] {"large", "large"} );
         translations.put(preferenceFontsizeValues4, new String[] {"extralarge", "extralarge"} );

         translations.put(language, new String[] {"Jezik", "Језик"} );

		 // The final entries. Any key declared above but not put by the end of this method
		 // resolves to an empty string.
		 translations.put(basicsettings, new String[] {"Osnovna podešavanja", "Основна подешавања"} );
		 translations.put(textsettings, new String[] {"Tekst", "Текст"} );
		 translations.put(pushnotification, new String[] {"Notifikacije", "Нотификације"} );
		 translations.put(pushnotificationtext, new String[] {"Uključi notifikacije", "Укључи нотификације"} );


    }

    // Each key maps to its Latin (index 0) and Cyrillic (index 1) text
    private static HashMap<String, String[]> translations;

    /**
     * Starts at 1, but translate can never read it before initialize: until then the map is null
     * and containsKey fails first. initialize then overwrites it with the stored setting.
     */
    private static int languageIndex = 1;

}

/*
 * Displays a fixed, Cyrillic-language description of an organization's internal structure inside a
 * fragment. The text is held as one HTML string in an instance field. When the framework asks for
 * the fragment's view, onCreateView inflates a layout, finds the text view in it and fills that
 * view with the parsed HTML. Nothing is loaded or changed at runtime, so the shown content changes
 * only by editing the string.
 */
package tv.lannemex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.lannemex.R;

/**
 * The fragment holds no state besides the markup string, so a recreated fragment rebuilds the
 * identical view without needing saved instance state.
 */
public class AboutStructureFragment extends Fragment {
	/**
	 * The markup uses only strong, br, p and the &nbsp; entity, all of which Html.fromHtml
	 * handles. Numbered items are written as literal digits separated by br rather than as list
	 * tags, so the numbering appears exactly as typed. The text describes five sectors, then the
	 * units inside the directorate and each sector, then the independent services.
	 */
	String structureHtml = "<strong>УНУТРАШЊА ОРГАНИЗАЦИЈА РТРС</strong></h1><p>РТРС " +
			"је јединствени правни, економски и пословни " +
			"субјекат чију основну организациону структуру " +
			"чине сектори и службе. <br>Сектори представљају " +
			"заокружену организациону техничко-технолошку " +
			"цјелину у оквиру РТРС-а. <br>Служба представља " +
			"организациону цјелину у којој се обављају послови одређеног " +
			"радног подручја РТРС. <br>У предузећу се могу организовати " +
			"одјељења, редакције, одсјеци и друге организационе јединице, " +
			"о чему одлучује генерални директор.<br><br></p>" +
			"<p>У РТРС се организују сљедећи сектори:" +
			"<br><br>" +
			"<strong>1. Дирекција   РТРС,</strong><br>" +
			"<strong>2. Сектор програма телевизије Републике Српске,</strong>" +
			"<br><strong>3. Сектор програма радија Републике Српске," +
			"</strong>" +
			"<br><strong>4. Сектор економско финансијских послова, и" +
			"</strong>" +
			"<br><strong>5. Сектор Медија центар РТРС.</strong>" +
			"<br></p><p>У Дирекцији РТРС-а обављају се послови којима се обезбјеђује" +
			" извршавање овлашћења и дужности генералног директора, послови " +
			"стратешког планирања и комуникације, активности и послови координације " +
			"унутар РТРС-а и ЈРТВ система БиХ, као и послови унутрашње контроле." +
			"<br><br>У оквиру Дирекцијe РТРС организују се сљедеће самосталне организационе јединице:" +
			"<br><br><strong>1. Служба правних послова, </strong>" +
			"<br><strong>2. Служба људских ресурса,&nbsp; </strong>" +
			"<br><strong>3.\tСлужба за комуникацију и промоцију," +
			"</strong>" +
			"<br><strong>4. Одјељење интерне ревизије,<br>" +
			"5. Одјељење лектора" +
			" </strong>" +
			"<br><br></p>" +
			"<p>У <strong>Сектору Телевизија Републике Српске</strong> организују се:" +
			" <br><br><strong>1. Канцеларија директора Сектора програма телевизије РС</strong>" +
			"<br><strong>2. Служба информативни&nbsp;  програм,</strong><br><strong>" +
			"3. Служба забавни  програм,</strong><br><strong>" +
			"4. Служба документарни  и страни програм, " +
			"</strong> <br><strong>" +
			"5. Служба културни, образовни и религијски програм, " +
			"</strong> <br><strong>" +
			"6. Служба програм за дјецу и омладину, </strong><br>" +
			"<strong>7. Програмск" +
			"</strong>" +
			"<strong>е" +
			"</strong><strong> подршка.</strong></p>" +
			"<p>&nbsp;</p>" +
			"<p>У <strong>Сектору Радио Републике Српске</strong>" +
			" организују се: " +
			"<br><br><strong>1.&nbsp; Канцеларија директора Сектора програма радија РС," +
			"<br></strong><strong>2.&nbsp; Служба програми Радија РС," +
			" </strong><br><strong>3. Програмска подршка</strong></p>" +
			"<p>&nbsp;</p>" +
			"<p>У <strong>Сектору економско финансијских послова</strong> организују" +
			" се сљедеће организационе цјелине:<br><br><strong>1. Служба" +
			" рачуноводства, </strong><br><strong>2. Служба обрачуна,</strong>" +
			"<br><strong>3. Служба плана и анализе,</strong><br></p>" +
			"<p>У <strong>Сектору Медија центар РТРС" +
			"</strong> организују се: <br><br><strong>1. Канцеларија " +
			"директора Сектора Медија центра РТРС</strong><br><strong>2. Служба ТВ продукцијски ресурси," +
			" </strong><br><strong>3. Служба управљања и одржавања имовине и технике услуге," +
			" </strong>" +
			" &nbsp;<br><strong>4. Служба информатичке технике и нових технологија," +
			"</strong>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <br><strong>5. Служба за координацију рада ИТЦ и дописништава," +
			"</strong><br><strong>6. Служба ИТЦ " +
			" Лукавица, </strong><br><strong>7. Служба ИТЦ " +
			" Требиње, </strong><br><strong>8. Служба ИТЦ " +
			" Бијељина, </strong><br><strong>9. Служба ИТЦ " +
			" Приједор, </strong><br><strong>10. Служба ИТЦ" +
			" Брчко, </strong><br><strong>11. Служба " +
			" Дописништво Добој, </strong><br><strong>12. Служба " +
			" Дописништво Београд. </strong></p>" +
			"<p>&nbsp;</p>" +
			"<p>У РТРС се организују слиједеће самосталне службе:" +
			" <br><br></p>" +
			"<strong>1.&nbsp; Служба мултимедија" +
			"</strong> - обезбјеђују се on-line  и телетекст сервис, пружајући " +
			"информације из области вијести, спорта, временске  прогнозе, " +
			"забаве и сл. као и садржаје и информације о РТРС.<br>" +
			"<strong>2. Служба за креативно-визеулни идентитет.</strong><br>" +
			"<strong>3.&nbsp;<strong>Служба ПЕП" +
			"</strong> - пренос и емитовања програма" +
			"</strong> <br>" +
			"<strong>4. Служба Музичка продукција РТРС" +
			"</strong><br>" +
			"<strong>5. Служба економско - комерцијалних послова" +
			"</strong><br>" +
			"<strong>6. Служба РТВ таксе.</strong>";

	/**
	 * The fragment framework calls this each time the view hierarchy is needed, which can happen
	 * more than once for one instance, for example when the fragment returns from the back stack.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout_ attributes on the layout's root are not
		// resolved against the container. The framework attaches the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.aboutstructure, null);	
		// If the inflated layout has no view with this id, findViewById yields null and the
		// setText call below throws a NullPointerException. If the id belongs to a view that is
		// not a TextView, the cast throws ClassCastException.
		TextView textView = (TextView) v.findViewById(R.id.aboutstructuretext);
		// Html.fromHtml turns strong into bold, br into line breaks and p into paragraph gaps.
		// Runs of plain whitespace, including the tab, collapse to one space, so only &nbsp; keeps
		// extra spacing. The text is parsed again on every view creation.
		textView.setText(Html.fromHtml(structureHtml));

		// The returned view becomes the fragment's root view, which the framework adds to the
		// container passed in.
		return v;
	}

}

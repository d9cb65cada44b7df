/*
 * Builds a two-page scorecard PDF on external storage from a game's score summary, using iText for
 * layout and Android Paint and Bitmap for measuring and image decoding. The constructor loads both
 * teams' result lists, the created date, a full-page background image and a Helvetica font.
 * generatePdfPortraitFile then opens a fresh document, calls startNewPage before each team's list
 * and passes every ResultItem to writePageBodyContent. Row placement shares the mutable currY
 * field between calls, so items must arrive in list order, with a "Team: " row resetting it.
 * Because document and writer are only set inside generatePdfPortraitFile, the drawing methods
 * work only during that call.
 */
package com.c4e1.t20blast.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import com.c4e1.t20blast.R;
import com.c4e1.t20blast.model.GameSession;
import com.c4e1.t20blast.model.ResultItem;
import com.c4e1.t20blast.model.ScoreSummary;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class PdfUtility {

	/**
	 * Shared by all instances. The static prepare method sets it, and createPdfFile reads it when
	 * naming the output file.
	 */
	private static String pdfsDir;

	private GameSession gameSession;
	private int gameID;

	private ScoreSummary scoreSummary;
	private List<ResultItem> firstResultItemList;
	private List<ResultItem> secondResultItemList;

	private Document document;
	private PdfWriter writer;
	private String dateString;

	// attributes
	private int lineHeight = LINE_HEIGHT;
	/**
	 * Layout values are in PDF points, where y grows upward from the bottom edge. The page header
	 * band is the top 50 points.
	 */
	private int pageHeaderHeight = 50;
	private int sectionHeaderHeight = 30;
	private String pageHeader = "";
	private int sectionMarginX = 50;
	private int pageHeaderFontSize = 18;
	private int sectionHeaderFontSize = FONT_SIZE;
	private int normalFontSize = FONT_SIZE;
	/**
	 * Vertical position of the last body row. writePageBodyContent moves it down as each item is
	 * placed and resets it to TEAM_TOP on a "Team: " row.
	 */
	private int currY;
	/**
	 * Background image stretched to the full page and added at the start of each page. It stays
	 * null if loading fails in the constructor.
	 */
	private Image pdfTemplate;
	private BaseFont baseFont;

	private int pageHeight;
	private int maxLine;

	public PdfUtility(int gameID, Activity act) {
		// prepare must run first so that pdfsDir is set before any file is created.
		prepare(act);

		this.gameID = gameID; // currentGame
		// setupInfo fills the summary before the two result lists and the created date are read
		// from it.
		scoreSummary = new ScoreSummary(gameID, true);
		scoreSummary.setupInfo();
		firstResultItemList = scoreSummary.getFirstResultInfoArray();
		secondResultItemList = scoreSummary.getSecondResultInfoArray();
		dateString = scoreSummary.getCreatedDate();

		Resources res = act.getResources();
		try {
			// The template is decoded from resources and stretched to 612 by 792 at the origin, so
			// it covers the whole page.
			pdfTemplate = prepareImage(res, R.drawable.pdf_template, QUALITY_IMG_BORDER, 0, 0, PDF_PAGE_WIDTH,
					PDF_PAGE_HEIGHT, SAMPLE_SIZE_IMAGE);
			baseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
		} catch (DocumentException | IOException e) {
		}
		// Usable body height after three header bands is 792 - 150 = 642, which gives maxLine =
		// 642 / 20 = 32 rows.
		pageHeight = PDF_PAGE_HEIGHT - 3 * pageHeaderHeight;
		maxLine = pageHeight / LINE_HEIGHT;
	}

	/**
	 * Stores the path of a PDFs folder on external storage in the static pdfsDir, and creates that
	 * folder if it is absent.
	 */
	public static void prepare(Activity activity) {
		pdfsDir = Environment.getExternalStorageDirectory() + "/PDFs/";
		File file = new File(pdfsDir);
		if (!file.exists())
			file.mkdir();
	}

	/**
	 * Measures text width in pixels with an Android Paint built from the iText font's family name,
	 * style and size.
	 */
	private int getTextWidth(String text, Font font) {
		Paint paint = new Paint();
		Typeface typeface = Typeface.create(font.getFamilyname(), font.getStyle());
		paint.setTypeface(typeface);
		paint.setTextSize(font.getSize());
		return (int) paint.measureText(text);
	}

	/**
	 * startNewPage draws this underlined in blue near the bottom of every page.
	 */
	public static String WATERMARK_LINK = "www.playcricket.com.au";
	public static final int PDF_PAGE_WIDTH = 612;
	public static final int PDF_PAGE_HEIGHT = 792;
	public static final int FONT_SIZE = 12;
	public static final int TITLE_FONT_SIZE = 14;
	private static final int QUALITY_IMG_BORDER = 100;
	private static final int SAMPLE_SIZE_IMAGE = 1;
	private static final int LINE_HEIGHT = 20;
	private static final int MARGIN_TEXT = 10;
	private static final int APP_ICON_SIZE = 70;

	/**
	 * Box for team heading rows. With its top at TEAM_TOP it spans 700 to 720.
	 */
	private static final int TEAM_LEFT = 110;
	private static final int TEAM_TOP = 700;
	private static final int TEAM_RIGHT = 518;
	private static final int TEAM_BOTTOM = 720;

	/**
	 * Left and right edges for pair and bowling heading rows, indented past the team heading.
	 */
	private static final int PAIR_LEFT = 130;
	private static final int PAIR_RIGHT = 300;
	private static final int PAIR_HEIGHT = LINE_HEIGHT;
	/**
	 * Detail rows are split into columns 110 points wide starting at 150: 150-260, 260-370,
	 * 370-480 and, with a fourth value, 480-590.
	 */
	private static final int PAIR_DETAIL_LEFT = 150;
	private static final int PAIR_DETAIL_WIDTH = 110;
	private static final int PAIR_DETAIL_HEIGHT = LINE_HEIGHT;
	/**
	 * Per-character width estimates used by getWordSize.
	 */
	public static final int UPPER_CASE_SIZE = 9;
	public static final int LOWER_CASE_SIZE = 7;

	/**
	 * Starts a page, lays down the background template, then writes the header, the date and the
	 * link. The document must already be open and the writer set.
	 */
	private void startNewPage(String header) {
		document.newPage();
		try {
			document.add(pdfTemplate);
		} catch (DocumentException e) {
		}

		Font linkFont = new Font(baseFont, normalFontSize);
		int linkWidth = getTextWidth(WATERMARK_LINK, linkFont);
		Log.d("PDF RESULT ITEM", "startNewPage - " + linkWidth);

		// draw header of the page
		Rect headerRect = new Rect(0, PDF_PAGE_HEIGHT - pageHeaderHeight, PDF_PAGE_WIDTH, PDF_PAGE_HEIGHT);
		// The date band sits directly below the header band, from 724 to 742 for an 18-point
		// header font.
		Rect dateRect = new Rect(0, PDF_PAGE_HEIGHT - pageHeaderHeight - pageHeaderFontSize, PDF_PAGE_WIDTH,
				PDF_PAGE_HEIGHT - pageHeaderHeight);
		Rect linkRect = new Rect(0, PDF_PAGE_HEIGHT - pageHeaderHeight, PDF_PAGE_WIDTH, PDF_PAGE_HEIGHT);
		// move the link rectangle down near the bottom of the page
		int newTop = 80;
		// Shifts the rectangle while keeping its 50-point height: moveDown is 742 - 80 = 662, top
		// goes from 742 to 80, and bottom goes from 792 to 130.
		int moveDown = linkRect.top - newTop;
		linkRect.top = newTop;
		linkRect.bottom -= moveDown;

		writeContent(header, headerRect.left, headerRect.top, headerRect.width(), headerRect.height(), writer,
				Element.ALIGN_CENTER, pageHeaderFontSize, false);
		writeContent(dateString, dateRect.left, dateRect.top, dateRect.width(), dateRect.height(), writer,
				Element.ALIGN_CENTER, pageHeaderFontSize, false);
		writeContent(WATERMARK_LINK, linkRect.left, linkRect.top, linkRect.width(), linkRect.height(), writer,
				Element.ALIGN_CENTER, normalFontSize, true);
	}

	/**
	 * Chooses a layout by the first text's prefix. A "Team: " row resets currY to 700, and any
	 * other "Team" row moves down two lines. A "Pair " row, or a "Bowling" row with no second
	 * text, moves down one line in the narrower pair box. Every other row moves down one line and
	 * fills up to four detail columns.
	 */
	private void writePageBodyContent(ResultItem resultItem) {
		String firstTxt = resultItem.getFirstText().trim();
		Font font = new Font(baseFont, normalFontSize);

		if (firstTxt.startsWith("Team")) {
			if (firstTxt.startsWith("Team: ")) {
				currY = TEAM_TOP;
			} else {
				// For example, from currY 700 this moves to 660, and the box then spans 660 to 720
				// because its other edge stays at TEAM_BOTTOM.
				currY -= (LINE_HEIGHT + LINE_HEIGHT);
			}
			Rect txtRect = new Rect(TEAM_LEFT, currY, TEAM_RIGHT, TEAM_BOTTOM);
			writeBodyContent(firstTxt, txtRect);
		} else if (firstTxt.startsWith("Pair ") //
				|| (firstTxt.startsWith("Bowling") && (resultItem.getSecondText() == null
						|| resultItem.getSecondText().isEmpty()))) {
			currY -= LINE_HEIGHT;
			Rect txtRect = new Rect(PAIR_LEFT, currY, PAIR_RIGHT, currY - LINE_HEIGHT);
			writeBodyContent(firstTxt, txtRect);
		} else {
			currY -= LINE_HEIGHT;
			Rect txtRect = new Rect(PAIR_DETAIL_LEFT, currY, PAIR_DETAIL_LEFT + PAIR_DETAIL_WIDTH, currY - LINE_HEIGHT);
			writeBodyContent(firstTxt, txtRect);
			txtRect.left += PAIR_DETAIL_WIDTH;
			txtRect.right += PAIR_DETAIL_WIDTH;
			writeBodyContent(resultItem.getSecondText(), txtRect);
			txtRect.left += PAIR_DETAIL_WIDTH;
			txtRect.right += PAIR_DETAIL_WIDTH;
			writeBodyContent(resultItem.getThirdText(), txtRect);
			String fourthTxt = resultItem.getFourthText();
			// The fourth column is written only when its text is present. The second and third are
			// written for every detail row.
			if (fourthTxt != null && !fourthTxt.isEmpty()) {
				txtRect.left += PAIR_DETAIL_WIDTH;
				txtRect.right += PAIR_DETAIL_WIDTH;
				writeBodyContent(fourthTxt, txtRect);
			}
		}
	}

	/**
	 * Body text is left aligned and passes pageHeaderFontSize (18) as its size and leading.
	 */
	private void writeBodyContent(String txt, Rect txtRect) {
		writeContent(txt, txtRect.left, txtRect.top, txtRect.width(), txtRect.height(), writer, Element.ALIGN_LEFT,
				pageHeaderFontSize, false);
	}

	/**
	 * Exceptions are logged, and null is returned in place of a missing or incomplete file.
	 */
	public File generatePdfPortraitFile(GameSession gameSession, String reportName, String createdDate, String[] picFiles,
			String[] txtFiles, String picDir, String txtDir) {
		// generate PDF to put into pdfsDir
		File pdf = createPdfFile(reportName);

		// A fresh document is created on each call, sized to US Letter in points (612 by 792).
		this.document = new Document(new Rectangle(PDF_PAGE_WIDTH, PDF_PAGE_HEIGHT));
		try {
			writer = PdfWriter.getInstance(document, new FileOutputStream(pdf));
			document.open();

			// Underscores in the report name become " vs ", so "Lions_Tigers" gives the header
			// "Lions vs Tigers".
			pageHeader = reportName.replaceAll("_", " vs ");

			startNewPage(pageHeader);
			Log.d("PDF RESULT ITEM", "GENERATING PDF FOR TEAM A - " + gameSession.getTeam1ID());
			for (ResultItem resultItem : firstResultItemList) {
				writePageBodyContent(resultItem);
			}

			// The second team always starts on its own page, whatever space the first list used.
			startNewPage(pageHeader);
			Log.d("PDF RESULT ITEM", "GENERATING PDF FOR TEAM B - " + gameSession.getTeam2ID());
			for (ResultItem resultItem : secondResultItemList) {
				writePageBodyContent(resultItem);
			}

			// Closing the document finishes writing the file before the pause and the return.
			document.close();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (DocumentException ex) {
			Log.d("PdfDebug", "ex: " + ex);
			// A failure to open the output file or to build the document yields null instead of
			// the file.
			return null;
		} catch (FileNotFoundException e) {
			Log.d("PdfDebug", "ex: " + e);
			return null;
		}
		return pdf;
	}

	/**
	 * Deletes any earlier file with the same name so the new PDF replaces it.
	 */
	private File createPdfFile(String reportName) {
		File pdf = new File(pdfsDir, reportName + ".pdf");
		// check if this file has already existed or not
		// if yes, delete
		if (pdf.exists())
			pdf.delete();

		return pdf;
	}

	/**
	 * Decodes a drawable at its stored pixel size, because turning inScaled off stops density
	 * scaling. It re-encodes the bitmap as JPEG at the given quality and wraps the bytes as an
	 * iText image scaled to w by h at x, y.
	 */
	private Image prepareImage(Resources res, int imgRID, int quality, float x, float y, float w, float h, int is)
			throws BadElementException, MalformedURLException, IOException {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(res, imgRID, op);
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		Image image = Image.getInstance(stream.toByteArray());
		image.scaleAbsolute(w, h);
		image.setAbsolutePosition(x, y);
		stream.flush();
		// The bitmap is recycled once its bytes are copied into the image, so it must not be used
		// after this.
		bmp.recycle();

		return image;
	}

	/**
	 * Wraps text by estimating each character as fontSize / 4 wide. At fontSize 12 and width 110,
	 * a line breaks once it holds 37 or more characters (37 * 3 = 111). The check runs before a
	 * word is added, so a line can exceed the width by its last word, and every line keeps a
	 * trailing space and newline.
	 */
	private String convertTextToSize(String text, int width, int height, int fontSize) {
		StringBuffer textBuffer = new StringBuffer();
		String[] lines = text.split("\n");
		for (String s : lines) {
			String[] words = s.split(" ");
			StringBuffer newLine = new StringBuffer();
			for (String currentWord : words) {
				if ((newLine.length() * fontSize / 4) > width) {
					textBuffer.append(newLine).append("\n");
					newLine = new StringBuffer();
				}
				newLine.append(currentWord).append(" ");
			}
			textBuffer.append(newLine).append("\n");
		}
		return textBuffer.toString();
	}

	/**
	 * Draws one text block on the direct content. This bypasses the document's flow, so the
	 * position depends only on the numbers given.
	 */
	private void writeContent(String text, int x, int y, int width, int height, PdfWriter writer, int aligment,
			int fontSize, boolean underline) {
		Log.d("PDF RESULT ITEM", "writeContent - " + text + " - " + x + " - " + y + " - " + width + " - " + height);
		PdfContentByte cb = writer.getDirectContent();
		try {
			BaseFont baseFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
			// This font, at normalFontSize, is applied only to the underlined chunk; plain phrases
			// use the default Phrase font.
			Font font = new Font(baseFont, normalFontSize);

			cb.setFontAndSize(baseFont, fontSize);
			ColumnText ct = new ColumnText(cb);
			Phrase myText;
			if (underline) {
				myText = new Phrase();
				Chunk underlineChunk = new Chunk(text);
				font.setColor(0, 0, 0xFF); // blue
				underlineChunk.setUnderline(0.2f, -2f); // 0.2 thick, -2 y-location
				underlineChunk.setFont(font);
				myText.add(underlineChunk);
			} else {
				myText = new Phrase(text);
			}
			// The column is given x, y, x + width and height as its corners, with fontSize as the
			// line leading.
			ct.setSimpleColumn(myText, x, y, x + width, height, fontSize, aligment);
			ct.go();
		} catch (DocumentException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Writes a single line of 12-point Helvetica starting at x, y. saveState and restoreState keep
	 * the font change from leaking into later drawing.
	 */
	private void placeChunck(String text, int x, int y, PdfWriter writer) {
		PdfContentByte cb = writer.getDirectContent();
		try {
			BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
			cb.saveState();
			cb.beginText();
			cb.moveText(x, y);
			cb.setFontAndSize(bf, FONT_SIZE);
			cb.showText(text);
			cb.endText();
			cb.restoreState();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Estimates width by letter case: each A to Z counts 9 and every other character counts 7. So
	 * "Ab" gives 16, and digits and spaces count as lowercase.
	 */
	private int getWordSize(String word) {
		int size = 0;
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if ((c >= 'A') && (c <= 'Z')) {
				size += UPPER_CASE_SIZE;
			} else {
				size += LOWER_CASE_SIZE;
			}
		}
		return size;
	}

	public String getPdfsDir() {
		return pdfsDir;
	}

}

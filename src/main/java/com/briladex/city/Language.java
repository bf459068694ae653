/*
 * Holds the rating prompt, exit question and construction-complete notice for a language code. The
 * code is matched by substring tests tried in order, so the first match wins. A code matching none
 * of the six languages gets the fallback strings.
 */
package com.briladex.city;

public class Language {
	String rate_game, exit, notif;
	
	public Language(String language) {
		// contains is a substring test, so any code with "pt" anywhere in it selects Portuguese
		// before the later checks are reached.
		if(language.contains("pt")) {
			rate_game = "Gostaria de classificar este jogo? "+
					"Significaria muito para nós, que o desenvolveu!";
			exit = "Gostaria de sair do jogo? Todo o progresso será salvo";
			notif = "A construção civil foi concluída!";
		} else if(language.contains("es")) {
			rate_game = "¿Desea puntuar este juego? "+
					"Significaría mucho para nosotros que lo desarrolló?";
			exit = "¿Quieres salir del juego? Se guardarán todos los avances";
			notif = "Una construcción del edificio se ha completado!";
		} else if(language.contains("ru")) {
			rate_game = "Оценить игру? Ваша оценка очень важна для нас!";
			exit = "Выйти из игры? Прогресс будет сохранен.";
			notif = "Строительство зданий было завершено!";
		} else if(language.contains("pl")) {
			rate_game = "Chcesz ocenić tę grę? Oznaczałoby to dużo dla nas, którzy rozwiniętych to!";
			exit = "Czy chcesz wyjść z gry? Wszystkie postępy będą zapisywane";
			notif = "Konstrukcja budynku została zakończona!";
		} else if(language.contains("th")) {
			rate_game = "คุณต้องการให้คะแนนเกมนี้หรือไม่ มันจะหมายถึงจำนวนมากมาให้เราที่พัฒนามัน";
			exit = "คุณต้องการที่จะออกจากเกมหรือไม่ ความคืบหน้าทั้งหมดจะถูกบันทึกไว้";
			notif = "การก่อสร้างอาคารเสร็จเรียบร้อยแล้ว";
		} else if(language.contains("de")) {
			rate_game = "Möchten Sie dieses Spiel zu bewerten? Es wäre viel für uns bedeuten, die es entwickelt!";
			exit = "Möchten Sie das Spiel verlassen möchten? Alle Fortschritte werden gespeichert,";
			notif = "Ein Gebäude der Bau abgeschlossen ist!";
		} else {
			// The fallback pairs an English rating prompt with Chinese exit and notice text.
			rate_game = "Would you like to rate this game? It would mean alot to us who developed it!";
			exit = "确认退出吗？";
			notif = "建筑施工已经完成！";
		}
	}
	
}

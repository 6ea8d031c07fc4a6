// Stand-in for the app's server (the company's server that dispatches drivers to passengers' rides): a plain in-memory HTTP server, also answering the SMS verification and Google Places web paths.
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers the app's server paths, a phone-code check and two Google Places web-service paths over
 * HTTP on a free loopback port. All accounts, rides, drivers, cards and places are held in memory
 * and filled through the public add and set methods. Each exchange runs under the object's lock,
 * is recorded for recebidas and contar, and gets JSON back (a PNG for foto). Places answers are
 * built only from the places given to addLugar, not from Google's data, and any key that is sent
 * is accepted.
 */
public class ServidorApp {

	public record Requisicao(String path, String method, Map<String, String> params, String body) { }

	private record Taxista(String id, String nome, String veiculo, String placa, double[] pos) { }

	private static class Falha extends RuntimeException {
		Falha(String msg) { super(msg); }
	}

	private static class Conta {
		String id, nome, email, senha, telefone, forceLogout;
		boolean ativar;
		final Set<String> favoritos = new LinkedHashSet<>(), bloqueados = new HashSet<>();
	}

	private static class Corrida {
		String id, clienteId, partida, destino, pagamento, categoria, taxistaId, data, hora, fim, registro, contestacao, status = "P";
		double lat, lng;
		List<double[]> paradas;
		Double valor;
		boolean agendada;
	}

	private static final String STATUS = "PDLGAEFNC", ATIVOS = "PDGAE", REGISTROS = "CEPSA";
	private static final String[] MSG_STATUS = {"Solicitação recebida.", "Procurando um taxista próximo.", "Aguardando liberação.",
			"Aguardando o aceite do taxista.", "Taxista a caminho.", "Corrida em andamento.", "Corrida finalizada.",
			"Nenhum taxista disponível no momento.", "Corrida cancelada."};
	private static final String[] MSG_REGISTRO = {"Taxista chegou ao local", "Taxista marcou a entrada do passageiro",
			"Passageiro marcou que entrou", "Passageiro desembarcou", "Taxista nos arredores do local"};
	private static final String[][] UFS = {{"1", "SP", "São Paulo"}, {"2", "RJ", "Rio de Janeiro"}};
	private static final String[][] CIDADES = {{"1", "1", "São Paulo", "4.50", "2.75"}, {"2", "1", "Campinas", "4.20", "2.60"}, {"3", "2", "Rio de Janeiro", "5.40", "2.50"}};
	private static final String[][] CATEGORIAS = {{"1", "Comum", "1"}, {"2", "Executivo", "1.5"}};
	private static final String[][] MOTIVOS = {{"1", "Desisti da corrida"}, {"2", "Solicitei por engano"},
			{"3", "O taxista está demorando"}, {"4", "O taxista pediu para cancelar"}};

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Integer> seqs = new HashMap<>();
	private final List<Requisicao> recebidas = new ArrayList<>();
	private final Map<String, Conta> contas = new LinkedHashMap<>();
	private final Map<String, String> sessoes = new HashMap<>(), codigosSms = new HashMap<>();
	private final Map<String, Taxista> taxistas = new LinkedHashMap<>();
	private final Map<String, Corrida> corridas = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> enderecos = new LinkedHashMap<>(), cartoes = new LinkedHashMap<>(),
			avaliacoes = new LinkedHashMap<>(), lugares = new LinkedHashMap<>();
	private final Map<String, Double> cupons = new HashMap<>();
	private String corApp = "amarelo", tipoBandeira = "T", versaoMinima;
	private HttpServer http;
	private ExecutorService executor;
	private int codigoHttp;

	public static ServidorApp iniciar() {
		ServidorApp s = new ServidorApp();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.http.setExecutor(s.executor = Executors.newFixedThreadPool(4));
		s.http.createContext("/", s::tratar);
		s.http.start();
		return s;
	}

	public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

	public void parar() {
		http.stop(0);
		executor.shutdownNow();
	}

	public synchronized String addConta(String email, String senha, String nome) {
		if (contas.values().stream().anyMatch(c -> c.email.equalsIgnoreCase(email)))
			throw new IllegalArgumentException("E-mail já cadastrado: " + email);
		Conta c = new Conta();
		c.email = email;
		c.senha = senha;
		c.nome = nome;
		contas.put(c.id = id("conta"), c);
		return c.id;
	}

	public synchronized void addLugar(String placeId, String nome, String endereco, double lat, double lng, String... types) {
		lugares.put(placeId, m("place_id", placeId, "name", nome, "vicinity", endereco, "types", List.of(types), "lat", lat, "lng", lng));
	}

	// No request creates a driver.
	public synchronized String addTaxista(String nome, String veiculo, String placa, double lat, double lng) {
		Taxista t = new Taxista(id("taxista"), nome, veiculo, placa, new double[]{lat, lng});
		taxistas.put(t.id(), t);
		return t.id();
	}

	public synchronized void addCupom(String codigo, double percDesconto) { cupons.put(codigo.toUpperCase(), percDesconto); }

	// A, E or F without a driver takes the nearest free one the client has not blocked; F prices the ride.
	public synchronized void mudarStatusCorrida(String solicitacaoId, String status, String registro) {
		Corrida r = corridas.get(solicitacaoId);
		if (r == null || !umDe(status, STATUS) || registro != null && !registro.isEmpty() && !umDe(registro, REGISTROS))
			throw new IllegalArgumentException("Corrida, status ou registro inválido: " + solicitacaoId + ", " + status + ", " + registro);
		if (umDe(status, "AEF") && r.taxistaId == null)
			r.taxistaId = livres().filter(t -> !contas.get(r.clienteId).bloqueados.contains(t.id()))
					.min(Comparator.comparingDouble(t -> dist(r.lat, r.lng, t.pos()[0], t.pos()[1])))
					.orElseThrow(() -> new IllegalStateException("Nenhum taxista livre (addTaxista)")).id();
		r.agendada &= umDe(status, "PC");
		if (status.equals("F")) {
			r.fim = agora();
			r.valor = tarifa(r.categoria, percurso(r.lat, r.lng, r.paradas));
		}
		r.status = status;
		if (registro != null)
			r.registro = registro.isEmpty() ? null : registro;
	}

	// Told by taxi/proximos until the next login; clienteId null = all accounts; message null clears.
	public synchronized void setForceLogout(String clienteId, String message) {
		if (clienteId != null && !contas.containsKey(clienteId))
			throw new IllegalArgumentException("Cliente desconhecido: " + clienteId);
		contas.values().stream().filter(c -> clienteId == null || c.id.equals(clienteId)).forEach(c -> c.forceLogout = message);
	}

	public synchronized void setCorApp(String corApp) { this.corApp = corApp; }

	public synchronized void setTipoBandeira(String tipoBandeira) { this.tipoBandeira = tipoBandeira; }

	/** An app older than this gets the "versao" error, which the app shows as its update dialog. */
	public synchronized void setVersaoMinima(String versaoMinima) { this.versaoMinima = versaoMinima; }

	public synchronized String codigoSms(String telefone) { return codigosSms.get(digitos(telefone)); }

	public synchronized List<Requisicao> recebidas() { return List.copyOf(recebidas); }

	public synchronized int contar(String path) {
		return (int) recebidas.stream().filter(r -> r.path().equals(path.replaceFirst("^/+", ""))).count();
	}

	private synchronized void tratar(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath().replaceFirst("^/+", ""), body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			Map<String, String> p = new LinkedHashMap<>();
			Object r;
			codigoHttp = 200;
			try {
				decodificar(ex.getRequestURI().getRawQuery(), p);
				if (body.trim().startsWith("{"))
					campos(json(body), p);
				else
					decodificar(body, p);
				Map<String, String> q = new HashMap<>(p);
				q.values().removeIf(String::isBlank);
				if ((r = responder(path, q)) == null) {
					codigoHttp = 404;
					r = erro("Serviço não encontrado: " + path);
				}
			} catch (Falha f) {
				r = erro(f.getMessage());
			} catch (RuntimeException e) {
				r = erro("Requisição inválida: " + e.getMessage());
			}
			recebidas.add(new Requisicao(path, ex.getRequestMethod(), Collections.unmodifiableMap(p), body));
			byte[] out = r instanceof byte[] b ? b : gson.toJson(r).getBytes(UTF_8);
			ex.getResponseHeaders().set("Content-Type", r instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(codigoHttp, out.length);
			ex.getResponseBody().write(out);
		}
	}

	private Object responder(String path, Map<String, String> p) {
		if (versaoMinima != null && p.get("versao") != null && p.get("versao").compareTo(versaoMinima) < 0)
			throw new Falha("versao#:#Atualize o aplicativo para continuar.");
		String cli = p.get("cliente_id") == null ? null : conta(p.get("cliente_id")).id, id = p.get("id");
		return switch (path) {
			case "passageiro/login20", "passageiro/login" -> ok(cliente(login(p)));
			case "passageiro/tokenAtivacao" -> ok(cliente(porEmail(p.get("login"))));
			case "passageiro/esqueci" -> ok(m("mensagem", "Enviamos as instruções para " + porEmail(p.get("login")).email + "."));
			case "passageiro/cadastro" -> ok(cliente(cadastrar(p, json(p.get("cliente")))));
			case "configuracao/passageiro" -> ok(configuracao(cli == null ? null : conta(cli)));
			case "endereco/lista" -> ok(doCliente(enderecos, conta(cli).id));
			case "endereco" -> ok(m("id", salvarEndereco(json(p.get("endereco")))));
			case "endereco/exclusao" -> ok(enderecos.remove(item(enderecos, id, conta(cli).id, "Endereço não encontrado.").get("id")));
			case "solicitacao20/nova" -> nova(json(p.get("solicitacao")));
			case "solicitacao/novaBaseadaExistente" -> {
				Corrida b = corrida(id, p), r = new Corrida();
				exigir(ultima(b.clienteId, ATIVOS) == null, "Você já tem uma corrida em andamento.");
				r.clienteId = b.clienteId;
				r.partida = b.partida;
				r.destino = b.destino;
				r.pagamento = b.pagamento;
				r.categoria = b.categoria;
				r.lat = b.lat;
				r.lng = b.lng;
				r.paradas = b.paradas;
				yield ok(m("solicitacao_id", gravar(r).id, "status", r.status));
			}
			case "solicitacao20" -> ok(detalhes(corrida(id, p)));
			case "solicitacao20/ativa" -> ok(detalhes(ultima(conta(cli).id, ATIVOS)));
			case "solicitacao/pendenteAutorizacao" -> ok(detalhes(ultima(conta(cli).id, "L")));
			case "solicitacao/cancelamento" -> {
				Corrida r = corrida(id, p);
				String motivo = p.get("motivo_cancelamento_id");
				exigir(!umDe(r.status, "FC"), "A corrida já foi encerrada.");
				exigir(motivo == null || motivos(r).stream().anyMatch(k -> motivo.equals(k.get("id"))), "Motivo de cancelamento inválido.");
				r.status = "C";
				yield ok(m("id", r.id, "status", r.status));
			}
			case "motivoCancelamento/cliente20" -> ok(motivos(p.get("solicitacao_id") == null ? null : corrida(p.get("solicitacao_id"), p)));
			case "solicitacao/aceitarFinalizacao", "solicitacao/rejeitarFinalizacao", "solicitacao/avaliacaoTaxista" ->
					finalizacao(path, campos(json(p.get("solicitacao")), new HashMap<>()));
			case "solicitacao/contestarCobranca" -> {
				Corrida r = corrida(id, p);
				exigir(umDe(r.status, "FC"), "Só é possível contestar a cobrança de corridas encerradas.");
				yield ok(m("id", r.id, "contestacao", r.contestacao = exigir(p.get("motivo"), "Informe o motivo da contestação.")));
			}
			case "solicitacao/registroCorrida" -> { // a boarding mark (E or P) puts an accepted ride in progress
				Corrida r = corrida(id, p);
				exigir(umDe(p.get("registro"), REGISTROS), "Registro inválido.");
				exigir(umDe(r.status, "AE"), "A corrida não está em atendimento.");
				if (umDe(r.registro = p.get("registro"), "EP"))
					r.status = "E";
				yield ok(detalhes(r));
			}
			case "solicitacao/detalhesTaxista" -> ok(taxista(exigir(corrida(id, p).taxistaId, "A corrida ainda não tem taxista.")));
			case "taxista/pesquisa" -> ok(taxista(id));
			case "veiculo/pesquisa" -> {
				Taxista t = exigir(taxistas.values().stream().filter(x -> x.placa().equalsIgnoreCase(p.getOrDefault("placa", ""))
						|| x.id().equals(p.get("taxista_id"))).findFirst().orElse(null), "Veículo não encontrado.");
				yield ok(m("id", t.id(), "placa", t.placa(), "passageiros", "4", "adaptado_cadeirante", false, "modelo", t.veiculo()));
			}
			case "taxi/proximos" -> { // free drivers within 5 km; the account is the one logged in with this user_id
				double lat = num(p.get("lat")), lng = num(p.get("lng"));
				Map<String, Object> r = ok(livres().filter(t -> dist(lat, lng, t.pos()[0], t.pos()[1]) <= 5000)
						.sorted(Comparator.comparingDouble(t -> dist(lat, lng, t.pos()[0], t.pos()[1])))
						.map(t -> m("taxista_id", t.id(), "lat", t.pos()[0], "lng", t.pos()[1])).toList());
				Conta c = contas.get(sessoes.get(p.get("user_id")));
				r.put("force_logout", c != null && c.forceLogout != null);
				r.put("message", c == null ? null : c.forceLogout);
				yield r;
			}
			case "taxi/posicao" -> {
				Taxista t = exigir(taxistas.get(p.get("taxista_id")), "Taxista não encontrado.");
				yield ok(m("taxista_id", t.id(), "lat", t.pos()[0], "lng", t.pos()[1]));
			}
			case "solicitacao/historico" -> ok(corridasDe(cli).filter(r -> r.status.equals("F")).map(r -> m("id", r.id, "data", r.fim,
					"endereco_partida", r.partida, "endereco_destino", r.destino, "valor", r.valor, "taxista_nome", taxistas.get(r.taxistaId).nome())).toList());
			case "solicitacao/listaTaxistasFavoritos" -> ok(conta(cli).favoritos.stream().map(this::taxista).toList());
			case "solicitacao/listaAvaliacoes" -> ok(doCliente(avaliacoes, conta(cli).id));
			case "solicitacao20/listaProgramadasPassageiro" -> ok(corridasDe(cli).filter(r -> r.agendada && !r.status.equals("C")).map(r -> m("id", r.id,
					"data", r.data, "hora", r.hora, "endereco_partida", r.partida, "endereco_destino", r.destino)).toList());
			case "solicitacao/cancelamentoProgramada" -> {
				Corrida r = corrida(id, p);
				exigir(r.agendada && !r.status.equals("C"), "Agendamento não encontrado.");
				r.status = "C";
				yield ok(m("id", r.id, "status", r.status));
			}
			case "passageiro/marcarTaxista" -> { // F favourite, B blocked (never dispatched to the client), N neither
				Conta c = conta(cli);
				String t = (String) taxista(p.get("taxista_id")).get("taxista_id"), tipo = p.get("tipo_relacionamento");
				exigir(umDe(tipo, "FBN"), "Tipo de marcação inválido.");
				c.favoritos.remove(t);
				c.bloqueados.remove(t);
				if (!tipo.equals("N"))
					(tipo.equals("F") ? c.favoritos : c.bloqueados).add(t);
				yield ok(m("taxista_id", t, "tipo_relacionamento", tipo));
			}
			case "solicitacao20/resgatarCupom" -> {
				String codigo = p.getOrDefault("codigo_cupom", "").toUpperCase();
				yield ok(m("codigo_cupom", codigo, "perc_desconto", exigir(cupons.get(codigo), "Cupom inválido ou expirado.")));
			}
			case "solicitacao/estimativasCorrida" -> ok(estimativas(p));
			case "solicitacao/estimativaValor" -> {
				String[] c = exigir(Arrays.stream(CIDADES).filter(x -> x[0].equals(p.get("cidade_id"))).findFirst().orElse(null), "Cidade não encontrada.");
				double metros = num(p.get("distancia_metros"));
				yield ok(m("cidade_id", c[0], "distancia_metros", Math.round(metros), "valor", centavos(num(c[3]) + num(c[4]) * metros / 1000)));
			}
			case "uf" -> ok(Arrays.stream(UFS).map(u -> m("id", u[0], "sigla", u[1], "nome", u[2])).toList());
			case "cidade" -> {
				exigir(Arrays.stream(UFS).anyMatch(u -> u[0].equals(p.get("uf_id"))), "UF não encontrada.");
				yield ok(Arrays.stream(CIDADES).filter(c -> c[1].equals(p.get("uf_id"))).map(c -> m("id", c[0], "uf_id", c[1], "nome_cidade", c[2],
						"valor_bandeirada", num(c[3]), "valor_kilometragem", num(c[4]))).toList());
			}
			case "bandeira/bandeirasVoucher" -> ok(List.of(m("id", "1", "tipo_bandeira", tipoBandeira, "cor_app", corApp)));
			case "idioma" -> ok(List.of(m("codigo", "pt-BR", "nome", "Português")));
			case "marcaAplicativo/notificarRecebimentoPush" -> { // the reply echoes the request (RetornarPingObj is both)
				exigir(p.get("push_id"), "Informe o push_id.");
				Map<String, Object> r = ok(null);
				r.putAll(p);
				yield r;
			}
			case "cartao/cadastrar20" -> ok(cadastrarCartao(p, conta(cli).id, p.getOrDefault("numero_cartao", "").replaceAll("[\\s.-]", "")));
			case "cartao/definirPrincipal", "cartao/desativar" -> { // a removed main card passes to the client's first remaining one
				Map<String, Object> c = item(cartoes, p.get("cartao_cliente_id"), null, "Cartão não encontrado.");
				if (path.endsWith("desativar"))
					cartoes.remove(c.get("id"));
				List<Map<String, Object>> resto = doCliente(cartoes, (String) c.get("cliente_id"));
				if (path.endsWith("definirPrincipal"))
					resto.forEach(x -> x.put("principal", x == c));
				else if (Boolean.TRUE.equals(c.put("principal", false)) && !resto.isEmpty())
					resto.get(0).put("principal", true);
				yield ok(c);
			}
			case "foto" -> foto(exigir(taxistas.get(id), "Foto não encontrada."));
			case "sms/verification/send", "sms/verification/verify" -> { // phones compared by their digits; failures answer 400
				String tel = digitos(p.get("phone_number"));
				codigoHttp = 400;
				exigir(!tel.isEmpty(), "Informe o telefone.");
				if (path.endsWith("send"))
					codigosSms.put(tel, String.valueOf(1000 + new Random().nextInt(9000)));
				else
					exigir(p.get("code") != null && p.get("code").equals(codigosSms.get(tel)), "Código de verificação inválido.");
				codigoHttp = 200;
				yield m("success", true);
			}
			case "maps/api/place/autocomplete/json" -> autocomplete(p.get("key"), p.getOrDefault("input", "").toLowerCase());
			case "maps/api/place/nearbysearch/json" -> proximidades(p.get("key"), p.getOrDefault("location", "").split(","), p.get("radius"));
			default -> null;
		};
	}

	private Conta login(Map<String, String> p) {
		Conta c = contas.values().stream().filter(x -> x.email.equalsIgnoreCase(p.get("login")) && p.getOrDefault("senha", "").equals(x.senha)).findFirst().orElse(null);
		exigir(c != null, "E-mail ou senha inválidos.");
		c.forceLogout = null;
		if (p.get("user_id") != null)
			sessoes.put(p.get("user_id"), c.id);
		return c;
	}

	private Conta porEmail(String email) {
		return exigir(contas.values().stream().filter(c -> c.email.equalsIgnoreCase(email)).findFirst().orElse(null), "E-mail não cadastrado.");
	}

	private Conta conta(String id) { return exigir(id == null ? null : contas.get(id), "Cliente não encontrado."); }

	private static Map<String, Object> cliente(Conta c) {
		return m("cliente_id", c.id, "nome", c.nome, "email", c.email, "telefone", c.telefone, "exigir_ativacao", c.ativar);
	}

	// Without id it creates an account (to activate unless an SMS code came); with id it updates one.
	private Conta cadastrar(Map<String, String> p, JsonObject j) {
		String id = str(j, "id"), nome = str(j, "nome"), email = str(j, "email"), tel = str(j, "telefone"), senha = str(j, "senha");
		String sms = p.get("sms_code");
		Conta c = id == null ? new Conta() : conta(id);
		exigir(id != null || nome != null && email != null && senha != null, "Informe nome, e-mail e senha.");
		exigir(email == null || email.contains("@"), "E-mail inválido.");
		exigir(email == null || contas.values().stream().noneMatch(x -> x != c && x.email.equalsIgnoreCase(email)), "E-mail já cadastrado.");
		exigir(sms == null || sms.equals(codigosSms.get(digitos(tel != null ? tel : c.telefone))), "Código SMS inválido.");
		if (id == null)
			contas.put(c.id = id("conta"), c);
		c.nome = nome != null ? nome : c.nome;
		c.email = email != null ? email : c.email;
		c.telefone = tel != null ? tel : c.telefone;
		c.senha = senha != null ? senha : c.senha;
		c.ativar = (id == null || c.ativar) && sms == null;
		return c;
	}

	// Paying in the app ("A") once the client has a card.
	private Map<String, Object> configuracao(Conta c) {
		List<Object> pagamentos = new ArrayList<>(List.of(m("tipo", "D", "nome", "Dinheiro", "padrao", 1),
				m("tipo", "C", "nome", "Cartão de crédito", "padrao", 0), m("tipo", "B", "nome", "Cartão de débito", "padrao", 0)));
		if (c != null && !doCliente(cartoes, c.id).isEmpty())
			pagamentos.add(m("tipo", "A", "nome", "Cartão no aplicativo", "padrao", 0));
		return m("bandeira_configuracao_id", "1", "cor_app", corApp, "tipo_bandeira", tipoBandeira, "tipos_pagamento", pagamentos,
				"categorias", Arrays.stream(CATEGORIAS).map(k -> m("id", k[0], "nome", k[1], "padrao", k == CATEGORIAS[0] ? 1 : 0)).toList(),
				"filtros_solicitacao", List.of(m("identificador", "ar_condicionado", "nome", "Ar-condicionado")),
				"fcm_topics", c == null ? List.of("passageiros") : List.of("passageiros", "cliente_" + c.id));
	}

	// place_id is that of a known place at the same address.
	private String salvarEndereco(JsonObject j) {
		String id = str(j, "id"), end = exigir(str(j, "endereco"), "Informe o endereço."), cli = conta(str(j, "cliente_id")).id;
		Map<String, Object> e = id == null ? m("id", id = id("endereco"), "cliente_id", cli) : item(enderecos, id, cli, "Endereço não encontrado.");
		e.putAll(m("apelido", str(j, "apelido"), "endereco", end, "lat", dbl(j, "lat"), "lng", dbl(j, "lng"), "place_id", lugares.values().stream()
				.filter(l -> end.equalsIgnoreCase((String) l.get("vicinity"))).map(l -> l.get("place_id")).findFirst().orElse(null)));
		enderecos.put(id, e);
		return id;
	}

	// With "data" it is scheduled: listed apart, not active until the driver's side moves it on.
	private Object nova(JsonObject j) {
		Corrida r = new Corrida();
		r.clienteId = conta(str(j, "cliente_id")).id;
		r.partida = str(j, "endereco_partida");
		r.pagamento = str(j, "tipo_pagamento");
		r.categoria = str(j, "categoria_id");
		r.data = str(j, "data");
		r.hora = str(j, "hora");
		r.agendada = r.data != null;
		r.paradas = new ArrayList<>();
		for (JsonElement e : j.has("paradas") ? j.getAsJsonArray("paradas") : new JsonArray()) {
			JsonObject o = e.getAsJsonObject();
			r.destino = str(o, "endereco");
			if (dbl(o, "lat") != null && dbl(o, "lng") != null)
				r.paradas.add(new double[]{dbl(o, "lat"), dbl(o, "lng")});
		}
		exigir(r.partida != null && dbl(j, "lat_partida") != null && dbl(j, "lng_partida") != null, "Informe o endereço de partida.");
		r.lat = dbl(j, "lat_partida");
		r.lng = dbl(j, "lng_partida");
		exigir(r.categoria == null || categoria(r.categoria) != null, "Categoria inválida.");
		exigir(!"A".equals(r.pagamento) || !doCliente(cartoes, r.clienteId).isEmpty(), "Cadastre um cartão para pagar pelo aplicativo.");
		exigir(!r.agendada || r.hora != null, "Informe a hora do agendamento.");
		exigir(r.agendada || ultima(r.clienteId, ATIVOS) == null, "Você já tem uma corrida em andamento.");
		return ok(m("solicitacao_id", gravar(r).id, "status", r.status));
	}

	private Corrida gravar(Corrida r) {
		corridas.put(r.id = id("corrida"), r);
		return r;
	}

	// A ride must belong to the cliente_id (or, from the driver's side, the taxista_id) sent.
	private Corrida corrida(String id, Map<String, String> p) {
		Corrida r = id == null ? null : corridas.get(id);
		String cli = p.get("cliente_id"), tx = p.get("taxista_id");
		exigir(r != null && (cli != null ? cli.equals(r.clienteId) : tx == null || tx.equals(r.taxistaId)), "Solicitação não encontrada.");
		return r;
	}

	private Stream<Corrida> corridasDe(String cli) {
		conta(cli);
		return corridas.values().stream().filter(r -> r.clienteId.equals(cli));
	}

	private Corrida ultima(String cli, String estados) {
		return corridasDe(cli).filter(r -> !r.agendada && estados.contains(r.status)).reduce((a, b) -> b).orElse(null);
	}

	private Map<String, Object> detalhes(Corrida r) {
		if (r == null)
			return null;
		Taxista t = taxistas.get(r.taxistaId);
		int i = r.registro == null ? -1 : REGISTROS.indexOf(r.registro);
		return m("id", r.id, "status_solicitacao", m("status", r.status, "mensagem_cliente", MSG_STATUS[STATUS.indexOf(r.status)]),
				"registro_corrida", i < 0 ? null : m("registro", r.registro, "nome", MSG_REGISTRO[i]),
				"tempo_atualizacao", ATIVOS.contains(r.status) ? 5 : 30, "mensagens_nao_lidas", "0",
				"taxista_nome", t == null ? null : t.nome(), "veiculo", t == null ? null : t.veiculo() + " - " + t.placa(), "endereco_partida", r.partida);
	}

	// Reasons about the driver only once a driver is on the ride.
	private List<Map<String, Object>> motivos(Corrida r) {
		return Arrays.stream(MOTIVOS).limit(r != null && r.taxistaId != null ? 4 : 2).map(k -> m("id", k[0], "descricao", k[1])).toList();
	}

	// On a finished ride: accepting keeps it, rejecting puts it back in progress; one rating per ride.
	private Object finalizacao(String path, Map<String, String> s) {
		Corrida r = corrida(s.get("id"), s);
		exigir("F".equals(r.status), "A corrida não está finalizada.");
		if (path.endsWith("rejeitarFinalizacao")) {
			exigir(s.get("motivo"), "Informe o motivo.");
			r.status = "E";
			r.valor = null;
		} else if (path.endsWith("avaliacaoTaxista")) {
			int nota = (int) num(s.getOrDefault("nota", "0"));
			exigir(nota >= 1 && nota <= 5, "A nota deve ser de 1 a 5.");
			Map<String, Object> antiga = avaliacoes.get(r.id);
			avaliacoes.put(r.id, m("id", antiga != null ? antiga.get("id") : id("avaliacao"), "cliente_id", r.clienteId, "solicitacao_id", r.id,
					"data", agora(), "taxista_nome", taxistas.get(r.taxistaId).nome(), "nota", nota, "comentario", s.get("comentario")));
		}
		return ok(m("id", r.id, "status", r.status));
	}

	private Map<String, Object> taxista(String id) {
		Taxista t = exigir(id == null ? null : taxistas.get(id), "Taxista não encontrado.");
		return m("taxista_id", t.id(), "nome", t.nome(), "veiculo", t.veiculo(), "placa", t.placa());
	}

	private Stream<Taxista> livres() {
		return taxistas.values().stream().filter(t -> corridas.values().stream().noneMatch(r -> t.id().equals(r.taxistaId) && ATIVOS.contains(r.status)));
	}

	// Over start, stops ("lat,lng|lat,lng") and destination; a known coupon wins over perc_desconto.
	private List<Map<String, Object>> estimativas(Map<String, String> p) {
		List<double[]> pts = new ArrayList<>();
		for (String s : (p.getOrDefault("latlng_paradas", "") + "|" + p.getOrDefault("lat_desejado", "") + "," + p.getOrDefault("lng_desejado", "")).split("\\|"))
			if (s.matches(".+,.+"))
				pts.add(new double[]{num(s.split(",")[0]), num(s.split(",")[1])});
		double metros = percurso(num(p.get("lat_partida")), num(p.get("lng_partida")), pts);
		Double cupom = cupons.get(p.getOrDefault("codigo_cupom", "").toUpperCase());
		double desc = cupom != null ? cupom : p.get("perc_desconto") != null ? num(p.get("perc_desconto")) : 0;
		return Arrays.stream(CATEGORIAS).filter(k -> p.get("categoria_id") == null || k[0].equals(p.get("categoria_id"))).map(k -> m("categoria_id", k[0],
				"nome", k[1], "distancia_metros", Math.round(metros), "valor", tarifa(k[0], metros), "valor_com_desconto", centavos(tarifa(k[0], metros) * (100 - desc) / 100))).toList();
	}

	// The client's first card is the main one.
	private Map<String, Object> cadastrarCartao(Map<String, String> p, String cli, String num) {
		exigir(num.matches("\\d{13,19}"), "Número de cartão inválido.");
		exigir(p.get("nome_portador"), "Informe o nome do portador.");
		exigir(p.getOrDefault("codigo_verificacao", "").matches("\\d{3,4}"), "Código de verificação inválido.");
		int mes = (int) num(p.get("mes_expiracao")), ano = (int) num(p.get("ano_expiracao"));
		exigir(mes >= 1 && mes <= 12 && !YearMonth.of(ano < 100 ? 2000 + ano : ano, mes).isBefore(YearMonth.now()), "Cartão vencido ou validade inválida.");
		String id = id("cartao");
		cartoes.put(id, m("id", id, "cliente_id", cli, "numero_final", num.substring(num.length() - 4), "bandeira",
				num.startsWith("4") ? "Visa" : num.startsWith("5") ? "Mastercard" : "Outra", "principal", doCliente(cartoes, cli).isEmpty()));
		return cartoes.get(id);
	}

	// A driver's photo: a square in a colour of its own.
	private static byte[] foto(Taxista t) {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 32 * 32; i++)
			img.setRGB(i % 32, i / 32, (t.nome() + t.id()).hashCode() & 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	/**
	 * A missing key gives INVALID_REQUEST here and any other key passes, whereas the Places web
	 * service checks the key and answers REQUEST_DENIED when it is missing or not valid.
	 */
	private Object autocomplete(String key, String input) {
		if (key == null || input.isEmpty())
			return m("predictions", List.of(), "status", "INVALID_REQUEST");
		// Matching is a case-insensitive substring test on "name, vicinity". Each prediction
		// carries only place_id, description, types and structured_formatting, without the
		// matched_substrings and terms that the Places web service adds.
		List<?> l = lugares.values().stream().filter(x -> (x.get("name") + ", " + x.get("vicinity")).toLowerCase().contains(input))
				.map(x -> m("place_id", x.get("place_id"), "description", x.get("name") + ", " + x.get("vicinity"), "types", x.get("types"),
						"structured_formatting", m("main_text", x.get("name"), "secondary_text", x.get("vicinity")))).toList();
		return m("predictions", l, "status", l.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	/**
	 * As in autocomplete, a missing key gives INVALID_REQUEST here rather than the REQUEST_DENIED
	 * of the Places web service. Any radius is taken, without the service's upper limit.
	 */
	private Object proximidades(String key, String[] loc, String radius) {
		if (key == null || loc.length != 2 || radius == null)
			return m("results", List.of(), "status", "INVALID_REQUEST");
		// A location or radius that is not a number throws a Falha, so the reply is this server's
		// own body with success false and an errors list, rather than a Places body with a status
		// field.
		double lat = num(loc[0]), lng = num(loc[1]), raio = num(radius);
		// Results are ordered nearest first and all come in one reply. The Places web service
		// ranks by prominence unless rankby=distance is asked, and it pages its results twenty at
		// a time with a next_page_token.
		List<?> l = lugares.values().stream().filter(x -> dist(lat, lng, (Double) x.get("lat"), (Double) x.get("lng")) <= raio)
				.sorted(Comparator.comparingDouble(x -> dist(lat, lng, (Double) x.get("lat"), (Double) x.get("lng"))))
				.map(x -> m("place_id", x.get("place_id"), "name", x.get("name"), "vicinity", x.get("vicinity"), "types", x.get("types"),
						"geometry", m("location", m("lat", x.get("lat"), "lng", x.get("lng"))))).toList();
		return m("results", l, "status", l.isEmpty() ? "ZERO_RESULTS" : "OK");
	}

	private static double percurso(double lat, double lng, List<double[]> pontos) {
		double d = 0;
		for (double[] pt : pontos) {
			d += dist(lat, lng, pt[0], pt[1]);
			lat = pt[0];
			lng = pt[1];
		}
		return d;
	}

	private static double dist(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String[] categoria(String id) {
		return Arrays.stream(CATEGORIAS).filter(k -> k[0].equals(id)).findFirst().orElse(null);
	}

	// R$ 5,00 plus R$ 2,50 a km, times the category's factor.
	private static double tarifa(String categoria, double metros) {
		return centavos((5.0 + 2.5 * metros / 1000) * num(categoria(categoria == null ? "1" : categoria)[2]));
	}

	private static double centavos(double v) { return Math.round(v * 100) / 100.0; }


	private static List<Map<String, Object>> doCliente(Map<String, Map<String, Object>> tabela, String cli) {
		return tabela.values().stream().filter(e -> cli.equals(e.get("cliente_id"))).toList();
	}

	private static Map<String, Object> item(Map<String, Map<String, Object>> tabela, String id, String cli, String msg) {
		Map<String, Object> e = id == null ? null : tabela.get(id);
		exigir(e != null && (cli == null || cli.equals(e.get("cliente_id"))), msg);
		return e;
	}

	private String id(String tipo) { return String.valueOf(seqs.merge(tipo, 1, Integer::sum)); }

	private static String agora() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")); }

	private static boolean umDe(String codigo, String codigos) { return codigo != null && codigo.length() == 1 && codigos.contains(codigo); }

	private static String digitos(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

	private static void exigir(boolean condicao, String msg) {
		if (!condicao)
			throw new Falha(msg);
	}

	private static <T> T exigir(T valor, String msg) {
		exigir(valor != null, msg);
		return valor;
	}

	private static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			throw new Falha("Valor numérico inválido: " + s);
		}
	}

	private static JsonObject json(String s) { return JsonParser.parseString(exigir(s, "Dados não informados.")).getAsJsonObject(); }

	private static String str(JsonObject j, String k) {
		JsonElement e = j.get(k);
		return e == null || e.isJsonNull() || e.getAsString().isBlank() ? null : e.getAsString();
	}

	private static Double dbl(JsonObject j, String k) { return str(j, k) == null ? null : num(str(j, k)); }

	private static Map<String, String> campos(JsonObject j, Map<String, String> out) {
		j.entrySet().stream().filter(e -> !e.getValue().isJsonNull())
				.forEach(e -> out.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
		return out;
	}

	private static void decodificar(String s, Map<String, String> out) {
		for (String par : s == null || s.isEmpty() ? new String[0] : s.split("&"))
			out.put(URLDecoder.decode(par.split("=", 2)[0], UTF_8), par.contains("=") ? URLDecoder.decode(par.split("=", 2)[1], UTF_8) : "");
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	private static Map<String, Object> ok(Object response) { return m("success", true, "errors", List.of(), "response", response); }

	private static Map<String, Object> erro(String msg) { return m("success", false, "errors", List.of(msg)); }
}

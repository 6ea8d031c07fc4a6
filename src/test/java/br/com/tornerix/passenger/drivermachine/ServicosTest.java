/*
 * Tests each server call made by the app's service classes against the servidor test server,
 * passing through login, registration with SMS code, configuration, addresses, rides, payments,
 * drivers, photos and push confirmation. enviar builds a service around a callback, sends an
 * object, waits for the callback and returns its message and object. recebeu then checks the path,
 * method and one parameter of the server's last request. Error handling is covered both ways:
 * errors reach the callback when the service holds a plain context, and a dialog when it holds a
 * screen. Connection failures are produced by pointing url_servidor at a closed local port.
 */
package br.com.tornerix.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.Function;

import br.com.tornerix.passenger.drivermachine.obj.DefaultObj;
import br.com.tornerix.passenger.drivermachine.obj.json.*;
import br.com.tornerix.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.tornerix.passenger.drivermachine.servico.*;
import br.com.tornerix.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback;
import br.com.tornerix.passenger.drivermachine.servico.core.ICallback2;
import standin.ServidorApp;

public class ServicosTest extends BaseTeste {

	/**
	 * Message and result object delivered to a service callback.
	 */
	private record Resp<T>(String msg, T obj) { }

	/** Sends obj through the service built with the callback and waits for the callback. */
	@SuppressWarnings("unchecked")
	private <T extends DefaultObj> Resp<T> enviar(Function<ICallback, CoreCommJ> servico, DefaultObj obj) {
		// The slots hold message, object and a done flag. The flag is needed because message and
		// object may both legitimately be null. The send itself must return true.
		Object[] r = new Object[3];
		assertTrue(servico.apply((m, o) -> { r[0] = m; r[1] = o; r[2] = true; }).enviar(obj));
		esperar(() -> r[2] != null);
		return new Resp<>((String) r[0], (T) r[1]);
	}

	/** Checks the stand-in's last request: path, method and one sent field. */
	private Map<String, String> recebeu(String path, String metodo, String campo, String valor) {
		ServidorApp.Requisicao q = servidor.recebidas().get(servidor.recebidas().size() - 1);
		// The three parts are joined into one string, so a single assertEquals shows path, method
		// and field together when any differ. A null valor asserts the field is absent from the
		// request.
		assertEquals(path + " " + metodo + " " + valor, q.path() + " " + q.method() + " " + q.params().get(campo));
		return q.params();
	}

	/** Points the services at url; without one, at a local port where nothing listens. */
	private void apontarPara(String url) throws IOException {
		if (url == null) {
			// Binding port 0 on loopback picks a free port, and closing the socket leaves nothing
			// listening there, so requests to it are refused.
			ServerSocket fechado = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			fechado.close();
			url = "http://127.0.0.1:" + fechado.getLocalPort() + "/";
		}
		// Services are pointed at url through the url_servidor key in SHARED_PREFS.
		ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE).edit().putString("url_servidor", url).commit();
	}

	private String entrar() {
		// Creates the account, logs in with user_id tk and checks the password reached login20. It
		// stores the session, then waits for the single configuration request that a login
		// triggers, and returns the client id.
		servidor.addConta("ana@ex.com", "123", "Ana");
		LoginObj l = new LoginObj();
		l.setUser_id("tk");
		l.setLogin("ana@ex.com");
		l.setSenha("123");
		Resp<LoginObj> r = enviar(c -> new LoginPassageiroService(ctx, c), l);
		recebeu("passageiro/login20", "POST", "senha", "123");
		ClienteSetupObj.carregar(ctx).carregarFromLoginObj(ctx, r.obj(), null, "123", null);
		esperar(() -> servidor.contar("configuracao/passageiro") == 1); // the session's configuration, asked at login
		return r.obj().getResponse().getCliente_id();
	}

	/**
	 * Fills any NovaSolicitacaoJson subtype with the same pickup and a single stop, so ride and
	 * scheduled-ride requests share it.
	 */
	private <T extends SolicitarTaxiObj.NovaSolicitacaoJson> T pedido(T n, String cli) {
		SolicitarTaxiObj.EnderecoParada p = new SolicitarTaxiObj.EnderecoParada();
		p.setEndereco("Rua B, 2");
		p.setLat(-23.56);
		p.setLng(-46.64);
		n.setParadas(new SolicitarTaxiObj.EnderecoParada[]{p});
		n.setCliente_id(cli);
		n.setEndereco_partida("Rua A, 1");
		n.setLat_partida(-23.55);
		n.setLng_partida(-46.63);
		return n;
	}

	private String pedir(String cli) {
		SolicitarTaxiObj s = new SolicitarTaxiObj();
		s.setSolicitacao(pedido(new SolicitarTaxiObj.NovaSolicitacaoJson(), cli));
		Resp<SolicitarTaxiObj> r = enviar(c -> new SolicitarTaxiService(ctx, c), s);
		// The ride travels as JSON in the solicitacao parameter, with no separate user_id
		// parameter.
		assertTrue(recebeu("solicitacao20/nova", "POST", "user_id", null).get("solicitacao").contains("\"endereco_partida\":\"Rua A, 1\""));
		return r.obj().getResponse().getSolicitacao_id();
	}
	@Test
	public void contaEntraAtualizaCadastraComSmsAtivaERecuperaSenha() {
		String ana = entrar();
		LoginObj l = new LoginObj();
		l.setLogin("ana@ex.com");
		l.setSenha("123");
		Resp<LoginObj> r = enviar(c -> new RefreshClientService(ctx, c), l);
		recebeu("passageiro/login", "POST", "login", "ana@ex.com");
		// The refreshed object carries the account's name from the server alongside the password
		// that was sent.
		assertEquals("Ana 123", r.obj().getResponse().getNome() + " " + r.obj().getSenha());

		// The package gets a signing signature before the SMS request. The request's app_id must
		// then be 11 characters of letters, digits, underscore, plus or slash, followed by two
		// newlines.
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).signatures = new Signature[]{new Signature("0a1b")};
		SolicitacaoValidacaoTelefoneService sms = new SolicitacaoValidacaoTelefoneService(ctx, "(11) 98888-7777");
		String[] resp = new String[1];
		sms.setCallback3((status, corpo) -> resp[0] = status + " " + corpo);
		sms.requestVerification(5);
		esperar(() -> resp[0] != null);
		assertTrue(recebeu("sms/verification/send", "POST", "phone_number", "(11) 98888-7777").get("app_id").matches("[\\w+/]{11}\n\n"));
		// The server keeps the code under the phone number reduced to digits.
		String codigo = servidor.codigoSms("11988887777");
		resp[0] = null;
		sms.verify("0", 5);
		esperar(() -> resp[0] != null);
		// A wrong code reaches callback3 as status 400 with the error body; the right code gives
		// 200.
		assertEquals("400 {\"success\":false,\"errors\":[\"Código de verificação inválido.\"]}", resp[0]);
		resp[0] = null;
		sms.verify(codigo, 5);
		esperar(() -> resp[0] != null);
		recebeu("sms/verification/verify", "POST", "code", codigo);
		assertEquals("200 {\"success\":true}", resp[0]);

		TratarPassageiroObj t = new TratarPassageiroObj();
		TratarPassageiroObj.DadosClienteJson d = new TratarPassageiroObj.DadosClienteJson();
		d.setNome("Bia");
		d.setEmail("bia@ex.com");
		d.setSenha("456");
		d.setTelefone("(11) 98888-7777");
		t.setCliente(d);
		// Registration sends the SMS code obtained above with the new client's data.
		t.setSmsCode(codigo);
		assertTrue(enviar(c -> new TratarPassageiroService(ctx, c), t).obj().isSuccess());
		assertTrue(recebeu("passageiro/cadastro", "POST", "sms_code", codigo).get("cliente").contains("\"email\":\"bia@ex.com\""));

		l.setLogin("bia@ex.com");
		r = enviar(c -> new TokenAtivacaoService(ctx, c), l);
		recebeu("passageiro/tokenAtivacao", "POST", "login", "bia@ex.com");
		// Activation for the new login returns a different client from the first account and does
		// not require activation.
		assertNotEquals(ana, r.obj().getResponse().getCliente_id());
		assertEquals(false, r.obj().getResponse().getExigir_ativacao());

		EsqueciSenhaObj e = new EsqueciSenhaObj();
		e.setLogin("bia@ex.com");
		assertTrue(enviar(c -> new EsqueciSenhaService(ctx, c), e).obj().isSuccess());
		recebeu("passageiro/esqueci", "POST", "login", "bia@ex.com");
	}

	@Test
	public void configuracaoIdiomaBandeirasEListasDeUfECidadeGuardadas() throws IOException {
		servidor.setCorApp("azul");
		BandeiraConfiguracaoObj b = new BandeiraConfiguracaoObj();
		b.setLat(-23.5);
		b.setLng(-46.6);
		Resp<BandeiraConfiguracaoObj> cfg = enviar(c -> new ConfiguracaoService(ctx, c), b);
		recebeu("configuracao/passageiro", "GET", "lat", "-23.5");
		// The app colour set on the server comes back in the configuration; the first payment type
		// is D.
		assertEquals("azul D", cfg.obj().getResponse().getCor_app() + " " + cfg.obj().getResponse().getTipos_pagamento()[0].getTipo());
		assertEquals("pt-BR", this.<IdiomaObj>enviar(c -> new IdiomaService(ctx, c), new IdiomaObj()).obj().getResponse()[0].getCodigo());
		recebeu("idioma", "GET", null, null);
		assertEquals("azul", this.<BandeiraObj>enviar(c -> new BandeiraService(ctx, c), new BandeiraObj()).obj().getResponse()[0].getCor_app());
		recebeu("bandeira/bandeirasVoucher", "GET", null, null);

		// Both rounds must give the same lists, but the server sees one uf and one cidade request
		// in total, so the second round is served from saved copies. recebeu still passes then,
		// because the last request is the first round's cidade.
		for (int i = 0; i < 2; i++) {
			Resp<UFObj> uf = enviar(c -> new UFService(ctx, c), new UFObj());
			assertEquals("SP", uf.obj().getResponse()[0].getSigla());
			CidadeObj co = new CidadeObj();
			co.setUf_id("1");
			Resp<CidadeObj> cid = enviar(c -> new CidadeService(ctx, c), co);
			assertEquals("Campinas", cid.obj().getResponse()[1].getNome_cidade());
			recebeu("cidade", "GET", "uf_id", "1");
			// writeObject throws NotSerializableException unless the returned city list can be
			// serialized.
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(cid.obj()); // as a screen hands it on
		}
		assertEquals(1, servidor.contar("uf"));
		assertEquals(1, servidor.contar("cidade"));
		CidadeObj rj = new CidadeObj();
		rj.setUf_id("2");
		// Another uf_id is not served from the saved copy and reaches the server.
		assertEquals("Rio de Janeiro", this.<CidadeObj>enviar(c -> new CidadeService(ctx, c), rj).obj().getResponse()[0].getNome_cidade());
		recebeu("cidade", "GET", "uf_id", "2");
	}

	@Test
	public void enderecoSalvoListadoEditadoEExcluidoAcompanhaAListaDoEnderecoUtil() throws IOException {
		String cli = entrar();
		TratarEnderecoObj.MeuEnderecoObj e = new TratarEnderecoObj.MeuEnderecoObj();
		e.setCliente_id(cli);
		e.setApelido("Casa");
		e.setEndereco("Rua A, 1");
		e.setLat(-23.5);
		e.setLng(-46.6);
		TratarEnderecoObj t = new TratarEnderecoObj();
		t.setEndereco(e);
		String id = this.<TratarEnderecoObj>enviar(c -> new TratarEnderecoService(ctx, c), t).obj().getResponse().getId();
		assertTrue(recebeu("endereco", "POST", "user_id", null).get("endereco").contains("\"apelido\":\"Casa\""));
		// Saving puts the new address at the front of ListaEnderecosObj's static list.
		assertEquals(id, ListaEnderecosObj.getStaticResponse()[0].getId());

		ListaEnderecosObj l = new ListaEnderecosObj();
		l.setCliente_id(cli);
		// Points at the closed port, so the listing fails.
		apontarPara(null);
		assertNull(enviar(c -> new ListarEnderecosService(ctx, c), l).obj()); // a failed list lets the next one be sent
		apontarPara(servidor.url());
		assertEquals("Casa", this.<ListaEnderecosObj>enviar(c -> new ListarEnderecosService(ctx, c), l).obj().getResponse()[0].getApelido());
		recebeu("endereco/lista", "GET", "cliente_id", cli);

		e.setApelido("Trabalho");
		enviar(c -> new TratarEnderecoService(ctx, c), t);
		// Resending the same object after the first save carries the returned id. The address is
		// therefore edited in place: the static list keeps one entry, with the new nickname.
		assertTrue(recebeu("endereco", "POST", "user_id", null).get("endereco").contains("\"id\":\"" + id + "\""));
		assertEquals(1, ListaEnderecosObj.getStaticResponse().length);
		assertEquals("Trabalho", ListaEnderecosObj.getStaticResponse()[0].getApelido());

		ExcluirEnderecoObj x = new ExcluirEnderecoObj();
		x.setCliente_id(cli);
		x.setId(id);
		assertTrue(enviar(c -> new ExcluirEnderecoService(ctx, c), x).obj().isSuccess());
		recebeu("endereco/exclusao", "POST", "id", id);
		// Deletion removes the entry from the static list as well.
		assertEquals(0, ListaEnderecosObj.getStaticResponse().length);
	}

	@Test
	public void corridaPedidaConsultadaCanceladaPedidaNovamenteECanceladaPeloTaxista() {
		String cli = entrar();
		String tx = servidor.addTaxista("Beto", "Onix", "ABC1234", -23.55, -46.63);
		String id = pedir(cli);
		Resp<DetalhesCorridaClienteObj> d = enviar(c -> new DetalhesCorridaClienteService(ctx, c), new DetalhesCorridaClienteObj(null, cli, id));
		recebeu("solicitacao20", "GET", "id", id);
		// A freshly requested ride is in status P.
		assertEquals("P", d.obj().getResponse().getStatusSolicitacao().getStatus());

		servidor.mudarStatusCorrida(id, "A", null);
		d = enviar(c -> new ObterCorridaAtivaClienteService(ctx, c), new DetalhesCorridaClienteObj(null, cli, null));
		recebeu("solicitacao20/ativa", "GET", "cliente_id", cli);
		// The active-ride lookup finds the ride once it is in status A; the client id sent is
		// echoed back on the object.
		assertEquals("Beto " + cli, d.obj().getResponse().getTaxista_nome() + " " + d.obj().getCliente_id());
		DetalhesTaxistaObj dt = new DetalhesTaxistaObj();
		dt.setCliente_id(cli);
		dt.setId(id);
		assertEquals("Beto", this.<DetalhesTaxistaObj>enviar(c -> new DetalhesTaxistaService(ctx, c), dt).obj().getResponse().getNome());
		recebeu("solicitacao/detalhesTaxista", "GET", "id", id);

		MotivoCancelamentoObj m = new MotivoCancelamentoObj();
		m.setSolicitacao_id(id);
		m.setCliente_id(cli);
		Resp<MotivoCancelamentoObj> mot = enviar(c -> new MotivoCancelamentoClienteService(ctx, c), m);
		recebeu("motivoCancelamento/cliente20", "GET", "solicitacao_id", id);
		assertEquals("O taxista está demorando", mot.obj().getResponse()[2].getDescricao());
		CancelarCorridaPassageiroObj cp = new CancelarCorridaPassageiroObj();
		cp.setCliente_id(cli);
		cp.setId(id);
		cp.setMotivo_cancelamento_id("3");
		assertTrue(enviar(c -> new CancelarCorridaPassageiroService(ctx, c), cp).obj().isSuccess());
		recebeu("solicitacao/cancelamento", "POST", "motivo_cancelamento_id", "3");

		SolicitarTaxiNovamenteObj n = new SolicitarTaxiNovamenteObj();
		n.setId(id);
		n.setCliente_id(cli);
		Resp<SolicitarTaxiNovamenteObj> rn = enviar(c -> new SolicitarTaxiNovamenteService(ctx, c), n);
		recebeu("solicitacao/novaBaseadaExistente", "POST", "id", id);
		d = enviar(c -> new ObterCorridaAtivaClienteService(ctx, c), new DetalhesCorridaClienteObj(null, cli, null));
		String nova = d.obj().getResponse().getId();
		assertNotEquals(id, nova);
		// Requesting again creates a new ride, and the active ride is then that new one.
		assertEquals(nova, rn.obj().getResponse().getSolicitacao_id());

		servidor.mudarStatusCorrida(nova, "A", null);
		CancelarCorridaTaxiObj ct = new CancelarCorridaTaxiObj();
		ct.setTaxista_id(tx);
		ct.setId(nova);
		// Cancellation on the driver's side uses the same endpoint, identified by taxista_id.
		assertTrue(enviar(c -> new CancelarCorridaTaxiService(ctx, c), ct).obj().isSuccess());
		recebeu("solicitacao/cancelamento", "POST", "taxista_id", tx);
	}

	@Test
	public void corridaEstimadaComCupomAgendadaEPendenteDeAutorizacao() {
		String cli = entrar();
		EstimativaCorridaObj ec = new EstimativaCorridaObj();
		ec.setLat_partida(-23.55);
		ec.setLng_partida(-46.63);
		ec.setLat_desejado(-23.56);
		ec.setLng_desejado(-46.64);
		ec.setPerc_desconto(10.0);
		assertEquals(7.89, this.<EstimativaCorridaObj>enviar(c -> new EstimativaCorridaService(ctx, c), ec).obj().getResponse()[0].getValor_com_desconto(), 0);
		recebeu("solicitacao/estimativasCorrida", "GET", "lat_desejado", "-23.56");
		EstimativaObj ev = new EstimativaObj();
		ev.setCidade_id("1");
		ev.setDistancia_metros(1000);
		assertEquals(7.25, this.<EstimativaObj>enviar(c -> new EstimativaService(ctx, c), ev).obj().getResponse().getValor(), 0);
		recebeu("solicitacao/estimativaValor", "GET", "distancia_metros", "1000");
		servidor.addCupom("DEZ", 10);
		ResgatarCupomObj cupom = new ResgatarCupomObj();
		cupom.setCodigoCupom("dez");
		// The coupon was added in upper case and is redeemed in lower case. The server matches it
		// regardless of case, while the request carries the code as typed.
		assertEquals(10.0, this.<ResgatarCupomObj>enviar(c -> new ResgatarCupomService(ctx, c), cupom).obj().getResponse().getPerc_desconto(), 0);
		recebeu("solicitacao20/resgatarCupom", "GET", "codigo_cupom", "dez");

		AgendarTaxiObj ag = new AgendarTaxiObj();
		ag.setSolicitacao(pedido(new AgendarTaxiObj.AgendamentoJson(), cli));
		ag.getSolicitacao().setData("10/10/2030");
		ag.getSolicitacao().setHora("10:00");
		assertTrue(enviar(c -> new AgendarTaxiService(ctx, c), ag).obj().isSuccess());
		// A scheduled ride is posted to the same endpoint as an immediate one, with date and time
		// in its JSON.
		assertTrue(recebeu("solicitacao20/nova", "POST", "user_id", null).get("solicitacao").contains("\"hora\":\"10:00\""));
		ListaCorridasAgendadasObj la = new ListaCorridasAgendadasObj();
		la.setCliente_id(cli);
		ListaCorridasAgendadasObj.CorridaAgendadaJson a = this.<ListaCorridasAgendadasObj>enviar(c -> new CorridasAgendadasService(ctx, c), la).obj().getResponse()[0];
		recebeu("solicitacao20/listaProgramadasPassageiro", "GET", "cliente_id", cli);
		assertEquals("10/10/2030 10:00", a.getData() + " " + a.getHora());
		ExcluirAgendamentoObj xa = new ExcluirAgendamentoObj();
		xa.setCliente_id(cli);
		xa.setId(a.getId());
		assertTrue(enviar(c -> new ExcluirAgendamentoService(ctx, c), xa).obj().isSuccess());
		recebeu("solicitacao/cancelamentoProgramada", "POST", "id", a.getId());

		String id = pedir(cli);
		// Moving the ride to L makes it the one pending authorization.
		servidor.mudarStatusCorrida(id, "L", null);
		AutorizacaoPendenteObj ap = new AutorizacaoPendenteObj();
		ap.setCliente_id(cli);
		Resp<DetalhesCorridaClienteObj> p = enviar(c -> new AutorizacaoPendenteService(ctx, c), ap);
		recebeu("solicitacao/pendenteAutorizacao", "GET", "cliente_id", cli);
		assertEquals(id + " L", p.obj().getResponse().getId() + " " + p.obj().getResponse().getStatusSolicitacao().getStatus());
	}

	@Test
	public void corridaComEventosFinalizacaoRejeitadaEAceitaContestadaNoHistoricoEAvaliada() {
		String cli = entrar();
		String tx = servidor.addTaxista("Beto", "Onix", "ABC1234", -23.55, -46.63);
		String id = pedir(cli);
		servidor.mudarStatusCorrida(id, "A", null);
		RegistrarEventoCorridaTaxistaObj et = new RegistrarEventoCorridaTaxistaObj();
		et.setTaxista_id(tx);
		et.setId(id);
		et.setRegistro("C");
		assertTrue(enviar(c -> new RegistrarEventoCorridaTaxistaService(ctx, c), et).obj().isSuccess());
		// Driver and passenger events are both recorded at registroCorrida, told apart by
		// taxista_id or cliente_id.
		recebeu("solicitacao/registroCorrida", "POST", "taxista_id", tx);
		RegistrarEventoCorridaPassageiroObj ep = new RegistrarEventoCorridaPassageiroObj();
		ep.setCliente_id(cli);
		ep.setId(id);
		ep.setRegistro("P");
		assertTrue(enviar(c -> new RegistrarEventoCorridaPassageiroService(ctx, c), ep).obj().isSuccess());
		recebeu("solicitacao/registroCorrida", "POST", "registro", "P");

		servidor.mudarStatusCorrida(id, "F", null);
		RejeitarFinalizacaoObj rj = new RejeitarFinalizacaoObj();
		rj.setSolicitacao(new RejeitarFinalizacaoObj.FinalizacaoJson());
		rj.getSolicitacao().setId(id);
		rj.getSolicitacao().setCliente_id(cli);
		rj.getSolicitacao().setMotivo("Não cheguei");
		assertTrue(enviar(c -> new RejeitarFinalizacaoService(ctx, c), rj).obj().isSuccess());
		assertTrue(recebeu("solicitacao/rejeitarFinalizacao", "POST", "user_id", null).get("solicitacao").contains("Não cheguei"));
		// The ride is put back in status F after the rejection before the finalization is
		// accepted.
		servidor.mudarStatusCorrida(id, "F", null);
		AceitarFinalizacaoObj ac = new AceitarFinalizacaoObj();
		ac.setSolicitacao(new AceitarFinalizacaoObj.FinalizacaoJson());
		ac.getSolicitacao().setId(id);
		ac.getSolicitacao().setCliente_id(cli);
		assertTrue(enviar(c -> new AceitarFinalizacaoService(ctx, c), ac).obj().isSuccess());
		assertTrue(recebeu("solicitacao/aceitarFinalizacao", "POST", "user_id", null).get("solicitacao").contains(id));
		ContestarCobrancaObj cc = new ContestarCobrancaObj();
		cc.setSolicitacao_id(id);
		cc.setCliente_id(cli);
		cc.setMotivo("Valor alto");
		assertTrue(enviar(c -> new ContestarCobrancaService(ctx, c), cc).obj().isSuccess());
		recebeu("solicitacao/contestarCobranca", "POST", "id", id);

		HistoricoCorridasFinalizadasObj h = new HistoricoCorridasFinalizadasObj();
		h.setCliente_id(cli);
		HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson f = this.<HistoricoCorridasFinalizadasObj>enviar(c -> new HistoricoCorridasFinalizadasService(ctx, c), h).obj().getResponse()[0];
		recebeu("solicitacao/historico", "GET", "cliente_id", cli);
		// The history's destination is the single stop that pedido sent.
		assertEquals(id + " Beto Rua B, 2", f.getId() + " " + f.getTaxista_nome() + " " + f.getEndereco_destino());
		AvaliarTaxistaObj av = new AvaliarTaxistaObj();
		av.setSolicitacao(new AvaliarTaxistaObj.AvaliacaoJson());
		av.getSolicitacao().setId(id);
		av.getSolicitacao().setCliente_id(cli);
		av.getSolicitacao().setNota(5);
		assertTrue(enviar(c -> new AvaliarTaxistaService(ctx, c), av).obj().isSuccess());
		assertTrue(recebeu("solicitacao/avaliacaoTaxista", "POST", "user_id", null).get("solicitacao").contains("\"nota\":5"));
		ListaAvaliacoesObj la = new ListaAvaliacoesObj();
		la.setCliente_id(cli);
		assertEquals(5, (int) this.<ListaAvaliacoesObj>enviar(c -> new ListarAvaliacoesService(ctx, c), la).obj().getResponse()[0].getNota());
		recebeu("solicitacao/listaAvaliacoes", "GET", "cliente_id", cli);
	}

	@Test
	public void taxistaPesquisadoFavoritadoComVeiculoPosicaoEProximosQueForcamSaida() {
		String cli = entrar();
		String tx = servidor.addTaxista("Beto", "Onix", "ABC1234", -23.55, -46.63);
		BuscarCadastroTaxistaObj bt = new BuscarCadastroTaxistaObj();
		bt.setId(tx);
		assertEquals("Beto", this.<BuscarCadastroTaxistaObj>enviar(c -> new BuscarCadastroTaxistaService(ctx, c), bt).obj().getResponse().getNome());
		recebeu("taxista/pesquisa", "GET", "id", tx);
		MarcarTaxistaObj mt = new MarcarTaxistaObj();
		mt.setCliente_id(cli);
		mt.setTaxista_id(tx);
		mt.setTipo_relacionamento("F");
		assertTrue(enviar(c -> new MarcarTaxistaService(ctx, c), mt).obj().isSuccess());
		recebeu("passageiro/marcarTaxista", "POST", "tipo_relacionamento", "F");
		ListaTaxistasFavoritosObj lf = new ListaTaxistasFavoritosObj();
		lf.setCliente_id(cli);
		assertEquals("Beto", this.<ListaTaxistasFavoritosObj>enviar(c -> new ListarTaxistasFavoritosService(ctx, c), lf).obj().getResponse()[0].getNome());
		recebeu("solicitacao/listaTaxistasFavoritos", "GET", "cliente_id", cli);

		assertEquals("Onix", this.<DadosVeiculoObj>enviar(c -> new DadosVeiculoService(ctx, c), new DadosVeiculoObj("tk", "ABC1234")).obj().getResponse().getModelo());
		recebeu("veiculo/pesquisa", "GET", "placa", "ABC1234");
		TaxiPosicaoObj tp = new TaxiPosicaoObj();
		tp.setTaxista_id(tx);
		tp.setLatitude(-23.551);
		tp.setLongitude(-46.631);
		TaxiProximoObj.TaxiJson pos = this.<TaxiPosicaoObj>enviar(c -> new TaxiPosicaoService(ctx, c), tp).obj().getResponse();
		// The reply gives the driver's position as registered on the server, not the slightly
		// different coordinates that were sent.
		assertEquals("-23.55 -46.63", pos.getLat() + " " + pos.getLng());
		recebeu("taxi/posicao", "POST", "lat", "-23.551");

		servidor.setForceLogout(cli, "Conta suspensa");
		TaxiProximoObj pr = new TaxiProximoObj();
		pr.setUser_id("tk");
		pr.setLatitude(-23.55);
		pr.setLongitude(-46.63);
		// The nearby list arrives normally, yet because the account was forced out on the server,
		// the stored session is flagged for logout with the server's message.
		Resp<TaxiProximoObj> r = enviar(c -> new TaxiProximoService(ctx, c), pr);
		recebeu("taxi/proximos", "GET", "user_id", "tk");
		assertEquals(-46.63, r.obj().getResponse()[0].getLng(), 0);
		assertTrue(ClienteSetupObj.carregar(ctx).isForceLogout());
		assertEquals("Conta suspensa", ClienteSetupObj.carregar(ctx).getMessageLogout());
	}

	@Test
	public void cartoesCadastradosDefinidoPrincipalEDesativado() {
		String cli = entrar();
		for (String numero : new String[]{"4111111111111111", "5555555555554444"}) {
			CadastroCartaoObj cc = new CadastroCartaoObj();
			cc.setCliente_id(cli);
			cc.setNumero_cartao(numero);
			cc.setNome_portador("ANA");
			cc.setMes_expiracao("12");
			cc.setAno_expiracao("2099");
			cc.setCodigo_verificacao("123");
			// For a 16-digit number, substring(12) keeps the last four digits, which is what the
			// server returns as numero_final.
			assertEquals(numero.substring(12), this.<CadastroCartaoObj>enviar(c -> new CadastrarCartaoService(ctx, c), cc).obj().getResponse().getNumero_final());
			recebeu("cartao/cadastrar20", "POST", "numero_cartao", numero);
		}
		DefinirCartaoPrincipalObj dp = new DefinirCartaoPrincipalObj();
		// Card id 2 is the second card registered here; deactivating it returns that card's last
		// four digits.
		dp.setCartao_cliente_id("2");
		assertTrue(enviar(c -> new DefinirCartaoPrincipalService(ctx, c), dp).obj().isSuccess());
		recebeu("cartao/definirPrincipal", "POST", "cartao_cliente_id", "2");
		DesativarCartaoObj dc = new DesativarCartaoObj();
		dc.setCartao_cliente_id("2");
		Resp<DesativarCartaoObj> r = enviar(c -> new DesativarCartaoService(ctx, c), dc);
		recebeu("cartao/desativar", "POST", "cartao_cliente_id", "2");
		assertEquals("4444", r.obj().getResponse().getNumero_final());
	}

	@Test
	public void fotoChegaEmBytesOuComoErroEPushEConfirmado() {
		String tx = servidor.addTaxista("Beto", "Onix", "ABC1234", -23.55, -46.63);
		ObterFotoObj f = new ObterFotoObj();
		f.setId(tx);
		byte[] png = this.<ObterFotoObj>enviar(c -> new ObterFotoService(ctx, c), f).obj().getImageBytes();
		recebeu("foto", "GET", "id", tx);
		// A PNG file starts with one byte followed by the letters PNG, so bytes 1 to 3 identify
		// the image.
		assertEquals("PNG", new String(png, 1, 3));
		f.setId("99");
		// An unknown id gives no bytes but the server's error message in the callback.
		assertEquals("Foto não encontrada.", enviar(c -> new ObterFotoService(ctx, c), f).msg());

		NotificarRecebimentoPushService.RetornarPingObj p = new NotificarRecebimentoPushService.RetornarPingObj();
		p.setPushId("77");
		Resp<NotificarRecebimentoPushService.RetornarPingObj> r = enviar(c -> new NotificarRecebimentoPushService(ctx, c), p);
		recebeu("marcaAplicativo/notificarRecebimentoPush", "POST", "push_id", "77");
		assertEquals("77", r.obj().getPushId());
	}

	@Test
	public void erroDoServidorChegaAoCallbackOuAoDialogoDaTela() {
		EsqueciSenhaObj e = new EsqueciSenhaObj();
		e.setLogin("ze@ex.com");
		// Given a plain context, the service passes the server error to the callback.
		assertEquals("E-mail não cadastrado.", enviar(c -> new EsqueciSenhaService(ctx, c), e).msg());
		Activity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Given a screen, the callback gets a null message and the error is shown in a dialog
		// instead.
		assertNull(enviar(c -> new EsqueciSenhaService(tela, c), e).msg());
		assertEquals("E-mail não cadastrado.", mensagemDoDialogo());

		servidor.setVersaoMinima("9.0");
		LoginObj l = new LoginObj();
		l.setLogin("ze@ex.com");
		// A minimum app version above the running one turns login into an update-required dialog.
		Resp<LoginObj> r = enviar(c -> new LoginPassageiroService(tela, c), l);
		assertNull(r.msg());
		assertEquals("Atualize o aplicativo para continuar.", mensagemDoDialogo());

		servidor.setVersaoMinima(null);
		BandeiraConfiguracaoObj b = new BandeiraConfiguracaoObj();
		b.setCliente_id("77");
		assertEquals("Cliente não encontrado.", enviar(c -> {
			ConfiguracaoService s = new ConfiguracaoService(tela, c);
			// With error display turned off, even a screen-backed service passes the error to the
			// callback. The latest dialog is then its progress dialog, already dismissed.
			s.setShowError(false);
			return s;
		}, b).msg());
		ProgressDialog progresso = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(tela.getString(R.string.aguarde), shadowOf(progresso).getMessage());
		assertFalse(progresso.isShowing());
	}

	@Test
	public void falhaDeConexaoERepetidaEDepoisAvisadaSemInternet() throws Exception {
		apontarPara(null);
		Activity tela = Robolectric.buildActivity(LoginActivity.class).setup().get();
		int[] envios = new int[1];
		String[] msg = {"-"};
		// The anonymous subclass counts each attempt through prepareToSend; its callback records
		// the message.
		assertTrue(new ConfiguracaoService(tela, (m, o) -> msg[0] = m) {
			@Override
			protected Map<String, Object> prepareToSend() {
				envios[0]++;
				return super.prepareToSend();
			}
		}.enviar(new BandeiraConfiguracaoObj()));
		// For two seconds of real time, only tasks already due on the main looper are run.
		for (long fim = System.currentTimeMillis() + 2000; System.currentTimeMillis() < fim; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle(); // runs what is due; the looper's clock stands still
		assertEquals(1, envios[0]); // the retry waits on the looper's clock, not blocking the main thread
		esperar(() -> !"-".equals(msg[0]));
		// Three retries follow the first attempt, four in all. The callback then gets a null
		// message, and the screen shows the no-internet dialog.
		assertNull(msg[0]);
		assertEquals(4, envios[0]);
		assertTrue(mensagemDoDialogo().startsWith(tela.getString(R.string.internetNOK)));

		boolean[] offline = new boolean[2];
		// An ICallback2 callback is told on failure that the app is offline.
		new LoginPassageiroService(ctx, (ICallback2) (m, o, off) -> { offline[0] = off; offline[1] = true; }).enviar(new LoginObj());
		esperar(() -> offline[1]);
		assertTrue(offline[0]);
	}

	@Test
	public void respostaChegaAoCallbackMesmoComColetaDeLixoAntes() throws InterruptedException {
		boolean[] chegou = {false};
		// The callback is reachable only through the service, and the service is not kept after
		// enviar.
		new IdiomaService(ctx, (m, o) -> chegou[0] = true).enviar(new IdiomaObj());
		while (servidor.contar("idioma") == 0)
			Thread.sleep(10);
		// Sleeping lets the reply arrive before the collection runs.
		Thread.sleep(300); // the reply waits on the main thread, which runs nothing meanwhile
		// Loops until a fresh weak reference is cleared, which proves a garbage collection ran
		// while the reply was pending.
		WeakReference<Object> coletado = new WeakReference<>(new Object());
		while (coletado.get() != null) {
			System.gc();
			Thread.sleep(10);
		}
		// The queued reply runs only now, and it must still find its callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chegou[0]);
	}

	private String mensagemDoDialogo() {
		// Requires the latest dialog to be showing and reads its message text from the standard
		// android.R.id.message view.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
	}
}
